/*
 * Two shared instances each hold a settings style, one for normal and one for e-paper mode.
 * current is picked once, when the class loads, from whether the device reports itself as e-ink;
 * apply sets any style on an activity.
 */
package app.core.android.util;

import app.util.common.DeviceUtils;

import android.app.Activity;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** The screens' themes, normal or e-paper; current is the set in force. */
public class ThemeApplier {
    public static final ThemeApplier DEFAULT = new ThemeApplier(R.style.SettingsTheme);
    public static final ThemeApplier EPAPER = new ThemeApplier(R.style.SettingsTheme_Epaper);

    public static ThemeApplier current = forEpaperMode(DeviceUtils.isEInkDevice());

    public final int settingsStyle;

    public ThemeApplier(int settingsStyle) {
        this.settingsStyle = settingsStyle;
    }

    public static ThemeApplier forEpaperMode(boolean epaperMode) {
        return epaperMode ? EPAPER : DEFAULT;
    }

    public static void apply(Activity activity, int style) {
        // Call this before the activity inflates its views, because setTheme does not restyle
        // views that already exist.
        activity.setTheme(style);
    }
}
