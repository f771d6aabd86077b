/*
 * Handles taps on shared book rows by reading the entry and link from the view's tag and passing
 * them to perform. The base perform shows the entry's text in a dialog; subclasses replace perform
 * and use requireAccount to stop when no account is signed in.
 */
package app.reader.ui.home.actions;

import app.core.model.opds.OpdsLink;
import app.core.ui.opds.tags.ItemTag;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.opds.model.OpdsEntry;
import com.ixrovel.util.network.MnoHttpClient;

import org.apache.commons.lang3.StringUtils;

/** A tap on a shared book shows it (title, authors and description). */
public class SharedBookAction implements View.OnClickListener {
    public final HomeActivity activity;
    public final CloudAccountAction.Callback callback;
    public final MnoHttpClient httpClient;

    public SharedBookAction(HomeActivity activity, CloudAccountAction.Callback callback, MnoHttpClient httpClient) {
        this.activity = activity;
        this.callback = callback;
        this.httpClient = httpClient;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // An ItemTag carries both entry and link, a bare OpdsEntry tag gets a null link, and any
        // other tag is ignored.
        if (tag instanceof ItemTag) {
            perform(((ItemTag) tag).entry, ((ItemTag) tag).link);
        } else if (tag instanceof OpdsEntry) {
            perform((OpdsEntry) tag, null);
        }
    }

    public void perform(OpdsEntry entry, OpdsLink link) {
        String subtitle = entry.getSubtitle();
        String description = entry.getDescription();
        // StringUtils.join writes null as empty, so a null subtitle with description "D" gives
        // "\n\nD", which trim turns into "D".
        String text = StringUtils.join(new String[]{subtitle, description}, "\n\n").trim();
        new MaterialDialog.Builder(activity)
                .title(StringUtils.defaultString(entry.title))
                .content(text)
                .positiveText(android.R.string.ok)
                .show();
    }

    /**
     * Returns the current account uuid; on 0 it also shows the cloud login, and callers must stop
     * themselves.
     */
    public int requireAccount() {
        int accountUuid = BookariApplication.instance.library.cloudSyncManager.getCurrentAccount().getAccountUuid();
        if (accountUuid == 0) {
            callback.showCloudLogin();
        }
        return accountUuid;
    }
}
