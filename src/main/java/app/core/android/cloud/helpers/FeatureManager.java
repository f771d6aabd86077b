/*
 * Holds an activity, the application and a ProductConfig that is built once at construction from
 * the shared Features instance. Screens decide their entries from that config.
 */
package app.core.android.cloud.helpers;

import android.app.Activity;

import com.ixrovel.android.library.BookariApplication;

import config.Features;
import config.ProductConfig;

/** The product configuration a screen decides its entries from. */
public class FeatureManager {
    public final Activity activity;
    public final BookariApplication application;
    public final ProductConfig config;

    public FeatureManager(Activity activity, BookariApplication application) {
        this.activity = activity;
        this.application = application;
        this.config = new ProductConfig(Features.instance);
    }
}
