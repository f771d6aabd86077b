/*
 * Opens the screen a sign-in link names as a view intent, kept inside this app, and then ends the
 * sign-in screen.
 */
package app.store.signin.handlers;

import android.content.Intent;
import android.net.Uri;

import com.ixrovel.android.appinvite.model.NavigationAction;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

/** Opens the screen a sign-in link names, then ends the sign-in screen. */
public class NavigationHandler {
    public final BookariApplication library;
    public final MnoActivity activity;
    public final Runnable onFinishRunnable;

    public NavigationHandler(BookariApplication library, MnoActivity activity, Runnable onFinishRunnable) {
        this.library = library;
        this.activity = activity;
        this.onFinishRunnable = onFinishRunnable;
    }

    public void navigate(NavigationAction action) {
        // setPackage limits the intent to this app's own activities.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.getUrl())).setPackage(activity.getPackageName()));
        // Runs after startActivity, so the target is already launched when the sign-in screen
        // ends.
        onFinishRunnable.run();
    }
}
