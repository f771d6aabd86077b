/*
 * Draws one rendered page bitmap stretched to the view's size, with annotations on top.
 * setTouchDispatcher must run before showPage, since showPage reaches the renderer and page
 * listener through the dispatcher's reader. showPage renders and stores the page for onDraw, then
 * notifies the reader's page listener and the renderer.
 */
package com.ixrovel.android.reader.views.zoomable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.reader.overlay.AnnotationRenderer;
import app.reader.overlay.PageRenderer;
import app.reader.overlay.PageView;
import app.reader.touch.TouchDispatcher;

/** The page engine's view, each page scaled to fit. */
public class ZoomablePageView extends View implements PageView, PageView.LayoutProvider, PageView.MagnifyingGlassDrawer {
    public TouchDispatcher touchDispatcher;
    public AnnotationRenderer annotationRenderer;
    public PageTurnListener pageTurnListener;
    public View lockView;
    private View emptySpace;
    /**
     * Null until the first successful showPage, and onDraw draws nothing until then.
     */
    private Bitmap page;
    private int pageIndex;

    public ZoomablePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchDispatcher(TouchDispatcher touchDispatcher) {
        this.touchDispatcher = touchDispatcher;
        setOnTouchListener(touchDispatcher);
    }

    public void setAnnotationRenderer(AnnotationRenderer annotationRenderer) {
        this.annotationRenderer = annotationRenderer;
    }

    public void setPageTurnListener(PageTurnListener pageTurnListener) {
        this.pageTurnListener = pageTurnListener;
    }

    public void setLockView(View lockView) {
        this.lockView = lockView;
    }

    @Override
    public boolean showPage(int index) {
        PageRenderer renderer = touchDispatcher.reader.pageRenderer;
        // Out-of-range indexes return false and keep the current page and index.
        if (index < 0 || index >= renderer.getPageCount()) {
            return false;
        }
        pageIndex = index;
        page = renderer.render(index);
        invalidate();
        touchDispatcher.reader.pageListener.onPageShown(index);
        renderer.onPageShown(index, pageTurnListener, lockView);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (page != null) {
            // A null source rect draws the whole bitmap scaled into the view bounds, without
            // keeping its aspect ratio.
            canvas.drawBitmap(page, null, new Rect(0, 0, getWidth(), getHeight()), null);
            annotationRenderer.draw(canvas, getWidth());
        }
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public Rect getMargins() {
        return PageRenderer.margins(this, emptySpace);
    }

    @Override
    public boolean handleKey(int keyCode) {
        return touchDispatcher.handleKey(keyCode);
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
