/*
 * Screen-size checks against 600dp smallest width, plus colour formatting.
 */
package app.core.ui.utils;

import com.ixrovel.android.library.BookariApplication;

/** Facts about the app's screen. */
public class AndroidUtils {
    public static boolean supportsDoublePage() {
        // All three size checks use the same 600dp smallest-width rule, so they always agree.
        return BookariApplication.instance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean hasSidePanel() {
        return BookariApplication.instance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTablet() {
        return isLargeScreen();
    }

    public static boolean isLargeScreen() {
        return BookariApplication.instance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static String toHexColor(int color) {
        // Alpha is dropped and the value is zero-padded: 0x80FF8800 gives "#FF8800" and 0xFF000010
        // gives "#000010".
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
