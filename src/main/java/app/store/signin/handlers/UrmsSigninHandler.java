/*
 * Holds what a URMS sign-in for one store needs: the application, the activity as dialog host, the
 * loading dialog, the store, and the store service. Its inner SyncListener counts down a latch
 * when the DRM manager reports refreshed licences, so a thread waiting on that latch can resume.
 */
package app.store.signin.handlers;

import app.startup.ui.DialogHost;
import core.drm.urms.UrmsDrmManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

import java.util.concurrent.CountDownLatch;

import lib.ebook.model.Store;
import lib.ebook.service.StoreService;

/** Signs in to a store's URMS account, then waits for its licences' refresh. */
public class UrmsSigninHandler {
    public final BookariApplication library;
    public final DialogHost host;
    public final MaterialDialog loadingDialog;
    public final Store store;
    public final StoreService storeService;

    public UrmsSigninHandler(BookariApplication library, MnoActivity activity, MaterialDialog loadingDialog, Store store) {
        this.library = library;
        this.host = activity;
        this.loadingDialog = loadingDialog;
        this.store = store;
        // Taken once from the application's repositories, at construction.
        this.storeService = library.repositories.storeService;
    }

    /** Lets the sign-in go on once the licences are refreshed. */
    public class SyncListener implements UrmsDrmManager.LicensesListener {
        public final UrmsDrmManager drmManager;
        public final CountDownLatch latch;

        public SyncListener(UrmsDrmManager drmManager, CountDownLatch latch) {
            this.drmManager = drmManager;
            this.latch = latch;
        }

        @Override
        public void onLicensesRefreshed() {
            // Each refresh takes one count off the latch. A latch made with a count of one opens
            // on the first refresh, and further countDown calls have no effect.
            latch.countDown();
        }
    }
}
