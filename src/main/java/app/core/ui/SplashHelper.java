package app.core.ui;

import android.app.Activity;

/** Keeps the screen a splash belongs to. */
public class SplashHelper {
    public final Activity activity;

    /**
     * Holds a strong reference to the activity for this helper's whole life.
     */
    public SplashHelper(Activity activity) {
        this.activity = activity;
    }
}
