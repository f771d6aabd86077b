/*
 * Builds a CSS rule for the book body from the reader's font size setting and stores it in the
 * static css field, which stays null until initialize runs.
 */
package com.ixrovel.android.library.util;

import android.content.SharedPreferences;

import com.ixrovel.android.library.BookariApplication;

/** The reader's book layout style, from its settings. */
public class CssPreferenceManager {
    public static String css;

    public static synchronized void initialize() {
        SharedPreferences preferences = BookariApplication.instance.getAppPreferences();
        // The size is a percentage of the default; when unset it is 100, which gives "font-size:
        // 100%".
        int fontSize = preferences.getInt("readerFontSize", 100);
        css = "body { font-size: " + fontSize + "%; line-height: 1.4; }";
    }
}
