package app.reader.ui.home;

import com.ixrovel.android.home.HomeActivity;

/** Back in front, the home screen is shown again when something asked for it. */
public class ResumeTask implements Runnable {
    public final HomeActivity activity;

    public ResumeTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (HomeActivity.mustRefresh) {
            // The flag is cleared before refreshing, so one request gives only one refresh.
            HomeActivity.mustRefresh = false;
            activity.refreshAfterInit();
        }
    }
}
