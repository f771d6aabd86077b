package app.core.android.library.callbacks;

import com.ixrovel.android.library.activities.LibraryActivity;

/** What the library screen does when it comes back: cloud states again, a download's refresh. */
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
            activity.pendingRunnable = null;
            pending.run();
        }
    }
}
