/*
 * Bundles what one sign-in link's handlers share. The screen, loading dialog and finish action are
 * fixed, while the store can be set afterwards.
 */
package app.store.signin;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

import lib.ebook.model.Store;

/** What one sign-in link's events share: the screen, its loading dialog and the store. */
public class StoreSigninContext {
    public final BookariApplication library;
    public final MnoActivity activity;
    public final MaterialDialog loadingDialog;
    public final Runnable onFinishRunnable;
    /**
     * Not final, so it can be filled in after the context is made.
     */
    public Store store;

    public StoreSigninContext(BookariApplication library, MnoActivity activity, MaterialDialog loadingDialog, Runnable onFinishRunnable) {
        this.library = library;
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        this.onFinishRunnable = onFinishRunnable;
    }
}
