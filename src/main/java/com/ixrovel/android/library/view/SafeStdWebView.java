package com.ixrovel.android.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view for outside pages: no file or content access, no JavaScript. */
public class SafeStdWebView extends WebView {
    public SafeStdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set once at construction, before any page loads.
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowContentAccess(false);
        getSettings().setJavaScriptEnabled(false);
    }
}
