package app.core.ui.utils;

import com.ixrovel.android.library.BookariApplication;

/**
 * Facts about the screen the app runs on.
 */
public class AndroidUtils {

    /** Two pages side by side fit only on a screen at least 600dp wide in its narrowest side. */
    public static boolean supportsDoublePage() {
        return BookariApplication.instance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Large screens (600 dp and wider) show the filter panel beside the list instead of over it. */
    public static boolean hasSidePanel() {
        return BookariApplication.instance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A large screen (600 dp and wider) keeps the OPDS navigation panel open beside the list. */
    public static boolean isLargeScreen() {
        return BookariApplication.instance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The colour as "#RRGGBB", as HTML font tags take it. */
    public static String toHexColor(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
