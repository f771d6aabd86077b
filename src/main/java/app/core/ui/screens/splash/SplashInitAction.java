/*
 * Sets the splash background to a stored colour after initialisation.
 */
package app.core.ui.screens.splash;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** Once initialised, the splash takes the colour of the store the app is branded for. */
public class SplashInitAction implements Runnable {
    public final Activity activity;

    public SplashInitAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPreferences preferences = BookariApplication.instance.getAppPreferences();
        View background = activity.findViewById(R.id.background);
        // The colour is applied only if the view exists and the key is stored, so the 0 default is
        // never used.
        if (background != null && preferences.contains("splashBackgroundColor")) {
            background.setBackgroundColor(preferences.getInt("splashBackgroundColor", 0));
        }
    }
}
