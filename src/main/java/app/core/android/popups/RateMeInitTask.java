package app.core.android.popups;

import android.app.Activity;

import app.rating.dialog.RatingTimer;

/** Counts this launch for the rating popup and loads what its rule reads. */
public class RateMeInitTask implements Runnable {
    public final Activity activity;

    public RateMeInitTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RatingTimer.onStart(activity);
    }
}
