/*
 * On each tap, starts a BackgroundSyncService sync from the controller's activity over the sync
 * services its application reports active; that list is fetched at click time, not at
 * construction.
 */
package app.library.bookinfos;

import android.view.View;

import com.ixrovel.android.cloud.services.BackgroundSyncService;

/** Syncs the library with the cloud now. */
public class CloudStatusClickListener implements View.OnClickListener {
    public final BookInfosController controller;

    public CloudStatusClickListener(BookInfosDetailsView view, BookInfosController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        BackgroundSyncService.startSync(controller.activity, false, controller.activity.getBookariApplication().getActiveSyncServices(), true);
    }
}
