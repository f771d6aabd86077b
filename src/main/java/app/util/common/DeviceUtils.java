/*
 * Answers device questions from build fields, global settings, the configuration and the
 * accessibility service. Every static helper except isEInkDevice reads the context of instance,
 * which must be set first or the call throws NullPointerException.
 */
package app.util.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import java.util.Locale;

/** Facts about the device. */
public class DeviceUtils {
    public static DeviceUtils instance;

    public final Context context;

    public DeviceUtils(Context context) {
        // Keeps the application context, so a passed activity isn't held.
        this.context = context.getApplicationContext();
    }

    private static final String[] EINK_MAKERS = {"onyx", "boox", "kobo", "rakuten", "pocketbook", "tolino", "barnesandnoble",
            "nook", "bookeen", "boyue", "likebook", "meebook", "remarkable", "supernote", "ratta", "bigme"};

    public static boolean isEInkDevice() {
        // Manufacturer and brand are joined, lowercased and stripped of spaces before the
        // substring checks; for example, manufacturer Onyx with brand BOOX gives onyxboox, which
        // contains onyx.
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT).replace(" ", "");
        for (String einkMaker : EINK_MAKERS) {
            if (maker.contains(einkMaker)) {
                return true;
            }
        }
        // Amazon devices count only when the model name starts with kindle.
        return Build.MANUFACTURER.equalsIgnoreCase("amazon") && Build.MODEL.toLowerCase(Locale.ROOT).startsWith("kindle");
    }

    public static boolean animationsDisabled() {
        // An animator scale of 0 means animations are switched off; the default of 1 applies when
        // the setting is absent.
        return Settings.Global.getFloat(instance.context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    public static boolean isDarkTheme() {
        int night = instance.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean useStaticToolbar() {
        AccessibilityManager accessibility = (AccessibilityManager)
                instance.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // A missing accessibility service counts as touch exploration off.
        return accessibility != null && accessibility.isTouchExplorationEnabled();
    }
}
