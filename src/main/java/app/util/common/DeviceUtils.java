package app.util.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import java.util.Locale;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtils {
    public static DeviceUtils instance;

    public final Context context;

    public DeviceUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Makers of e-ink readers, as their devices name them (Build.MANUFACTURER or BRAND). */
    private static final String[] EINK_MAKERS = {"onyx", "boox", "kobo", "rakuten", "pocketbook", "tolino", "barnesandnoble",
            "nook", "bookeen", "boyue", "likebook", "meebook", "remarkable", "supernote", "ratta", "bigme"};

    /** Whether the device has an e-ink screen: made by an e-ink reader maker, or a Kindle. */
    public static boolean isEInkDevice() {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT).replace(" ", "");
        for (String einkMaker : EINK_MAKERS) {
            if (maker.contains(einkMaker)) {
                return true;
            }
        }
        return Build.MANUFACTURER.equalsIgnoreCase("amazon") && Build.MODEL.toLowerCase(Locale.ROOT).startsWith("kindle");
    }

    /** The user turned animations off (developer options or accessibility). */
    public static boolean animationsDisabled() {
        return Settings.Global.getFloat(instance.context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    /** The device shows its dark (night) theme. */
    public static boolean isDarkTheme() {
        int night = instance.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Toolbars stay in place rather than scroll away while a screen reader explores by touch,
     * which moving views would confuse.
     */
    public static boolean useStaticToolbar() {
        AccessibilityManager accessibility = (AccessibilityManager)
                instance.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibility != null && accessibility.isTouchExplorationEnabled();
    }
}
