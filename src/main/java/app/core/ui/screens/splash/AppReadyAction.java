package app.core.ui.screens.splash;

import com.ixrovel.android.library.activities.BookariSingleBookSplashScreen;

/** The single-book app is initialised and licence-checked: it has started. */
public class AppReadyAction implements Runnable {
    public final BookariSingleBookSplashScreen activity;

    public AppReadyAction(BookariSingleBookSplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This only sets the flag; nothing is opened or shown here.
        activity.started = true;
    }
}
