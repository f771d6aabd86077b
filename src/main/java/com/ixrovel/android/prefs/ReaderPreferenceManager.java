/*
 * Reads and writes the reader's settings in the given SharedPreferences, each getter supplying a
 * default for keys never written. keyDirection turns a hardware key into a page-turn direction,
 * using the volume-key preferences.
 */
package com.ixrovel.android.prefs;

import android.content.SharedPreferences;
import android.view.KeyEvent;

/** The reader's settings (reader, gesture and key screens). */
public class ReaderPreferenceManager {
    public final SharedPreferences preferences;

    public ReaderPreferenceManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isPageCurl() {
        return preferences.getBoolean("readerAnimations", true);
    }

    public void setPageCurl(boolean curl) {
        preferences.edit().putBoolean("readerAnimations", curl).apply();
    }

    public boolean isSwipeEnabled() {
        return preferences.getBoolean("readerGestureSwipe", true);
    }

    public boolean isTapZonesEnabled() {
        return preferences.getBoolean("readerGestureTapZones", true);
    }

    /**
     * Returns 1 for forward, -1 for back and 0 for keys that do not turn pages. Example: with
     * readerInvertKeys true, volume down gives -1 and volume up gives 1.
     */
    public int keyDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_SPACE:
                return 1;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_PAGE_UP:
                return -1;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // When volume keys are turned off they return 0, like any other unhandled key.
                if (!preferences.getBoolean("readerVolumeKeys", true)) {
                    return 0;
                }
                int direction = keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? 1 : -1;
                return preferences.getBoolean("readerInvertKeys", false) ? -direction : direction;
            default:
                return 0;
        }
    }
}
