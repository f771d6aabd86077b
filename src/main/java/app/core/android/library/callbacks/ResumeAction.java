/*
 * Runs when the library screen comes back. Unless the activity is finishing, it refreshes the
 * cloud filter and then runs the pending action, if there is one.
 */
package app.core.android.library.callbacks;

import com.ixrovel.android.library.activities.LibraryActivity;

/** On return, the library screen refreshes cloud states and a download. */
public class ResumeAction implements Runnable {
    public final LibraryActivity activity;

    public ResumeAction(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.updateCloudFilter();
        Runnable pending = activity.pendingRunnable;
        if (pending != null) {
            // The field is cleared before the action runs, so the action runs once, and any action
            // it sets as pending stays for the next resume.
            activity.pendingRunnable = null;
            pending.run();
        }
    }
}
