/*
 * Shows one spine item of a Readium book at a time in the fragment's web view and draws
 * annotations over it. init must run first, as it links this view to the reader and its model and
 * configures the web view. onBookOpened is the one path that loads a document: it finds the item's
 * spine index, checks the pagination is allowed, injects the pagination's CSS into the HTML and
 * loads it. showPage, setPagination and reloadBookOnPosition all end there; href and index hold
 * the document currently shown.
 */
package com.ixrovel.android.reader.views.readium;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.core.main.reader.model.engines.readium.ReadiumReaderModel;
import app.core.main.reader.web.ReaderWebViewFragment;
import app.core.ui.utils.ThemeUtils;
import app.reader.overlay.AnnotationRenderer;
import app.reader.overlay.PageRenderer;
import app.reader.overlay.PageView;
import app.reader.readium.ReadiumReaderView;

import com.ixrovel.android.reader.views.Pagination;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.readium.sdk.android.SpineItem;

/** The Readium view's pages: one spine item at a time, marks drawn over them. */
public class ReadiumPageView extends FrameLayout implements PageView, PageView.LayoutProvider, PageView.MagnifyingGlassDrawer {
    public ReadiumReaderView reader;
    public ReaderWebViewFragment fragment;
    public AnnotationRenderer annotationRenderer;
    public View lockView;
    public String href;
    private View emptySpace;
    /**
     * Stays -1 until a document is opened, and when the opened location is not found in the spine.
     */
    private int index = -1;

    public ReadiumPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void init(ReadiumReaderView reader, ReaderWebViewFragment fragment) {
        this.reader = reader;
        this.fragment = fragment;
        ((ReadiumReaderModel) reader.model).pageView = this;
        // Wide viewport and overview mode are on only for the fixed-layout view id, so fixed pages
        // are zoomed out to fit while reflowable ones use the device width.
        fragment.webView.getSettings().setUseWideViewPort(getId() == R.id.fixed_layout_page_view);
        fragment.webView.getSettings().setLoadWithOverviewMode(getId() == R.id.fixed_layout_page_view);
        fragment.webView.setOnTouchListener(reader.touchDispatcher);
    }

    public void setPagination(Pagination pagination) {
        reader.model.pagination = pagination;
        // Reopens the current document so the new CSS takes effect; nothing happens when no
        // document was opened yet.
        reloadBookOnPosition(null);
    }

    public void setLockView(View lockView) {
        this.lockView = lockView;
    }

    public void setAnnotationRenderer(AnnotationRenderer annotationRenderer) {
        this.annotationRenderer = annotationRenderer;
    }

    /**
     * The configuration is not read; the current document is reopened whatever changed.
     */
    public void reloadBookOnPosition(Configuration configuration) {
        if (href != null) {
            onBookOpened(href);
        }
    }

    public void onBookOpened(String location) {
        List<SpineItem> spine = reader.bookReader.bookPackage.getSpineItems();
        href = location;
        index = -1;
        // The loop does not stop at the first match, so if an href occurs twice the last index
        // wins.
        for (int i = 0; i < spine.size(); i++) {
            index = spine.get(i).getHref().equals(location) ? i : index;
        }
        // Falls back to the controller's current pagination when the model's one is not offered
        // for this book.
        if (!reader.paginationController.paginations.contains(reader.model.pagination)) {
            reader.model.pagination = reader.paginationController.currentPagination;
        }
        String style = "<style>" + reader.model.pagination.style + "</style>";
        String html;
        // A failed read shows the exception text as the page instead of throwing.
        try (InputStream in = reader.bookReader.bookPackage.getInputStream(location)) {
            html = IOUtils.toString(in, StandardCharsets.UTF_8);
        } catch (IOException e) {
            html = e.toString();
        }
        // The page mask is shown fully opaque while the new document loads.
        ThemeUtils.setVisible(reader.pageMask);
        reader.pageMask.setAlpha(1);
        // The style goes just before </head> when the document has one, otherwise in front of the
        // whole text. Example: "<html><head></head>…" becomes
        // "<html><head><style>…</style></head>…". The location serves as the base URL, so relative
        // links resolve against the document.
        fragment.webView.loadDataWithBaseURL(location, html.contains("</head>") ? html.replace("</head>", style + "</head>") : style + html,
                "text/html", "UTF-8", null);
        ThemeUtils.setVisibleIf(lockView, !reader.isPageTurnAllowed());
        invalidate();
    }

    @Override
    public boolean showPage(int page) {
        List<SpineItem> spine = reader.bookReader.bookPackage.getSpineItems();
        if (page < 0 || page >= spine.size()) {
            return false;
        }
        reader.model.setLocation(spine.get(page).getHref());
        // The document is loaded from the model's stored location after setLocation, not from the
        // spine href directly.
        onBookOpened(reader.model.state.location);
        return true;
    }

    @Override
    public int getPageIndex() {
        return index;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Marks are drawn after the children, so they sit above the web view; annotationRenderer
        // must be set before the first draw.
        annotationRenderer.draw(canvas, getWidth());
    }

    @Override
    public Rect getMargins() {
        // Only the right margin is non-zero: the empty space's width while that view is shown.
        return new Rect(0, 0, emptySpace != null && emptySpace.isShown() ? emptySpace.getWidth() : 0, 0);
    }

    @Override
    public boolean handleKey(int keyCode) {
        return reader.touchDispatcher.handleKey(keyCode);
    }

    @Override
    public void setEmptySpace(View view) {
        this.emptySpace = view;
    }

    @Override
    public LayoutProvider getLayoutProvider() {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getPageWidth() {
        return PageRenderer.size(this, true);
    }

    @Override
    public int getPageHeight() {
        return PageRenderer.size(this, false);
    }
}
