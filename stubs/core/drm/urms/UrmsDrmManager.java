// Stand-in for the URMS DRM manager (proprietary SDK): fetches no licences.
package core.drm.urms;

import app.startup.ui.DialogHost;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.drm.DrmInfo;
import com.ixrovel.drm.urms.UrmsDrmVendorConfig;
import com.ixrovel.util.network.MnoHttpClient;
import com.sonydadc.cgp.sample.store.UrmsStoreService;

import java.util.HashSet;
import java.util.Set;

public class UrmsDrmManager {
    public final Set<String> accounts = new HashSet<>();
    public boolean interactive = true;

    public interface LoginCallback {
        void onLogin(String accountName);
    }

    public interface LicensesListener {
        void onLicensesRefreshed();
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public String findAccount(DrmInfo info) {
        String name = info.username + "@" + info.vendor;
        return accounts.contains(name) ? name : null;
    }

    public UrmsDrmVendorConfig getVendorConfig(String vendor) {
        return new UrmsDrmVendorConfig(vendor);
    }

    public void signIn(String accessToken, String authToken, DialogHost host, MaterialDialog dialog, String username, String accountName,
                       UrmsStoreService service, LoginCallback callback, boolean register, boolean silent, boolean retry) {
        accounts.add(accountName);
        callback.onLogin(accountName);
    }

    public void refreshLicenses(LicensesListener listener, MnoHttpClient.Callback callback, boolean all) {
        listener.onLicensesRefreshed();
    }
}
