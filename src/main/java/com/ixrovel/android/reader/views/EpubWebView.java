package com.ixrovel.android.reader.views;

import android.content.Context;
import android.webkit.WebView;

/** The web view of an EPUB 3 book's documents. */
public class EpubWebView extends WebView {
    /**
     * Has no (Context, AttributeSet) constructor, so it can only be created in code, not inflated
     * from XML.
     */
    public EpubWebView(Context context) {
        super(context);
    }
}
