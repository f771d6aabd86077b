package com.ixrovel.android.reader.views;

import android.content.Context;
import android.webkit.WebView;

/** The web view an EPUB 3 book's documents show in. */
public class EpubWebView extends WebView {
    public EpubWebView(Context context) {
        super(context);
    }
}
