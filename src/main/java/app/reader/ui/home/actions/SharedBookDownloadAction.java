/*
 * Downloads the tapped shared file through OpdsDownloadAction, using an OpdsClientApi built on
 * this action's HTTP client.
 */
package app.reader.ui.home.actions;

import app.core.model.opds.OpdsLink;
import app.core.ui.opds.loading.OpdsClientApi;
import app.reader.ui.opds.actions.OpdsDownloadAction;

import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.opds.model.OpdsEntry;
import com.ixrovel.util.network.MnoHttpClient;

/** Downloads a shared book from the cloud with the account's headers. */
public class SharedBookDownloadAction extends SharedBookAction {
    public SharedBookDownloadAction(HomeActivity activity, CloudAccountAction.Callback callback, MnoHttpClient httpClient) {
        super(activity, callback, httpClient);
    }

    @Override
    public void perform(OpdsEntry entry, OpdsLink link) {
        // A row without a file link, or uuid 0, which also shows the login, stops here.
        if (link == null || requireAccount() == 0) {
            return;
        }
        // Calls download rather than onEntryClick, so no local copy is opened instead.
        new OpdsDownloadAction(activity, new OpdsClientApi(httpClient)).download(entry, link);
    }
}
