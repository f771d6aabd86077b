/*
 * Applies a store's splash branding when run. It stores the colour in the app preferences under
 * splashBackgroundColor and paints the given background view with it. It then loads the splash
 * image into the image view with Glide, bound to the handler's activity.
 */
package app.store.signin.handlers;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixrovel.android.appinvite.model.SplashScreen;

/** Shows the store's splash colour and image, keeping the colour for the app's splash. */
public final class SplashScreenRunnable implements Runnable {
    public final BrandingHandler handler;
    public final ViewGroup background;
    public final int color;
    public final SplashScreen splashScreen;
    public final ImageView image;

    public SplashScreenRunnable(BrandingHandler handler, ViewGroup background, int color, SplashScreen splashScreen, ImageView image) {
        this.handler = handler;
        this.background = background;
        this.color = color;
        this.splashScreen = splashScreen;
        this.image = image;
    }

    @Override
    public void run() {
        // apply() writes the preference asynchronously, so the colour is kept for later starts
        // without blocking this call.
        handler.library.getAppPreferences().edit().putInt("splashBackgroundColor", color).apply();
        background.setBackgroundColor(color);
        // With no image, only the colour changes and the image view keeps whatever it showed.
        if (splashScreen.getImage() != null) {
            Glide.with(handler.activity).load(splashScreen.getImage()).into(image);
        }
    }
}
