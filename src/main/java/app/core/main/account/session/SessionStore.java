/*
 * Signs into the cloud in two steps. completeSignIn gathers the non-null identity fields into a
 * JSON object and hands signIn to the background executor. signIn posts that object to
 * sync/user/signin. On failure it shows an error dialog on the main thread; on success it stores
 * the subscription and usage statistics from the answer, then notifies the listener and, if asked,
 * starts a sync.
 */
package app.core.main.account.session;

import app.account.AccountManager;
import app.cloud.api.ApiClient;
import app.core.cloud.CloudAccountListener;
import app.startup.ui.DialogHost;
import app.util2.AppUtils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.util.network.MnoHttpClient;

import tasks.background.core.exec.BackgroundExecutor;

/** A cloud sign-in via POST sync/user/signin, which answers the subscription. */
public class SessionStore {
    /**
     * The order matches the values array in completeSignIn: index i names the same field in both,
     * so the two arrays must change together.
     */
    private static final String[] NAMES = {"login", "password", "idToken", "uid", "photoUrl", "displayName", "email", "provider", "cloudToken"};
    public final DialogHost host;
    public final CloudAccountListener listener;

    public SessionStore(DialogHost host, CloudAccountListener listener) {
        this.host = host;
        this.listener = listener;
    }

    public void completeSignIn(String login, String password, String idToken, String uid, String photoUrl, String displayName,
                               String email, String provider, String cloudToken, boolean startSync) {
        String[] values = {login, password, idToken, uid, photoUrl, displayName, email, provider, cloudToken};
        JsonObject identity = new JsonObject();
        for (int i = 0; i < NAMES.length; i++) {
            // Null fields are left out rather than sent as null; with only login and password set,
            // the body holds just those two keys.
            if (values[i] != null) {
                identity.addProperty(NAMES[i], values[i]);
            }
        }
        BackgroundExecutor.instance.execute(() -> signIn(identity.toString(), startSync));
    }

    private void signIn(String identity, boolean startSync) {
        MnoHttpClient.Request request = MnoHttpClient.getInstance().newRequest(ApiClient.baseUrl + "sync/user/signin");
        request.body = identity;
        String body = request.execute();
        // A null body is treated like a failed connection.
        JsonObject answer = body != null ? JsonParser.parseString(body).getAsJsonObject() : null;
        // The dialog and the listener call both touch the UI, so they are posted from this worker
        // thread to the main looper.
        Handler main = new Handler(Looper.getMainLooper());
        if (answer == null || answer.has("error")) {
            // A server error shows the answer's message field; with no answer at all, the local
            // error_connection text is used.
            String message = answer != null ? answer.get("message").getAsString() : host.getContext().getString(R.string.error_connection);
            main.post(() -> AppUtils.showBuilderDialog(host.getActivity(),
                    AppUtils.createAlertDialogBuilder(host.getContext()).setTitle(R.string.error).setMessage(message)));
            return;
        }
        AccountManager accounts = BookariApplication.instance.library.cloudSyncManager;
        // The subscription and the usage statistics are both read from the same raw response body.
        accounts.saveSubscription(EndUserSubscription.from(body));
        accounts.saveUsageStatistics(body);
        main.post(() -> {
            if (listener != null) {
                listener.onActivateCloudAccount();
            }
            if (startSync) {
                BackgroundSyncService.startSync(host.getContext(), false, BookariApplication.instance.getActiveSyncServices(), true);
            }
        });
    }
}
