/*
 * Receives the DRM accounts that were found and adds them to the activity's account manager, then
 * refreshes the display. When a fixed account was given, only that account is added.
 */
package app.core.android.prefs.activities;

import android.widget.Toast;

import com.hw.cookie.drm.DrmInfo;
import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Collections;
import java.util.List;

/** Adds the account given, else those found; says so when there is none. */
public class AddAccountConsumer implements Consumer<List<DrmInfo>> {
    public final ManageDrmAccountsActivity activity;
    public final DrmInfo account;

    public AddAccountConsumer(ManageDrmAccountsActivity activity, DrmInfo account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void accept(List<DrmInfo> found) {
        // A given account takes precedence, so found is ignored in that case. With a null account
        // and an empty list, the toast shows, nothing is added, and the display is still
        // refreshed.
        List<DrmInfo> adding = account != null ? Collections.singletonList(account) : found;
        if (adding.isEmpty()) {
            Toast.makeText(activity, R.string.drm_no_account_to_add, Toast.LENGTH_LONG).show();
        }
        for (DrmInfo info : adding) {
            activity.drmAccountManager.add(info);
        }
        activity.updateDisplay();
    }
}
