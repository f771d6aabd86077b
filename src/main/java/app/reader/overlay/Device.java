package app.reader.overlay;

import android.content.res.Resources;

/** What kind of device the reader runs on. */
public class Device {
    public static boolean isTablet() {
        // Read from system resources, not an activity; 600dp smallest width is the usual tablet
        // threshold.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
