/*
 * Switches between engine-drawn pages and a web view that shows the current page's chapter as HTML
 * on top of them.
 */
package app.reader.overlay;

import android.webkit.WebView;

import app.core.ui.utils.ThemeUtils;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.displayoptions.DisplayView;

/** Shows engine pages, or the current chapter as a web page in front of them. */
public class PageDisplay {
    public final BaseReaderView reader;
    public final WebView webView;

    public PageDisplay(BaseReaderView reader, WebView webView) {
        this.reader = reader;
        this.webView = webView;
    }

    public void displayWebPage() {
        BookReader engine = reader.engine;
        // Uses the page at the current index to find its chapter, whose HTML loads as UTF-8 text
        // with no base URL.
        BookReader.Page page = engine.pages.get(reader.getPageView().getPageIndex());
        webView.loadDataWithBaseURL(null, engine.chapters.get(page.chapter).html, "text/html", "UTF-8", null);
        ThemeUtils.setVisible(webView);
    }

    public void displayPages() {
        // Hiding the web view uncovers the engine pages, and the session's display view returns to
        // PAGE.
        ThemeUtils.setGone(webView);
        ReaderSession.getInstance().displayOptions.displayView = DisplayView.PAGE;
    }
}
