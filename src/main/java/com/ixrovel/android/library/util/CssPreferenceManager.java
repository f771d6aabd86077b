package com.ixrovel.android.library.util;

import android.content.SharedPreferences;

import com.ixrovel.android.library.BookariApplication;

/** The style the reader lays books out with, from the reader's settings. */
public class CssPreferenceManager {
    public static String css;

    public static synchronized void initialize() {
        SharedPreferences preferences = BookariApplication.instance.getAppPreferences();
        int fontSize = preferences.getInt("readerFontSize", 100);
        css = "body { font-size: " + fontSize + "%; line-height: 1.4; }";
    }
}
