package app.core.ui;

import android.app.Activity;

/** Helps a splash screen: keeps the screen it belongs to. */
public class SplashHelper {
    public final Activity activity;

    public SplashHelper(Activity activity) {
        this.activity = activity;
    }
}
