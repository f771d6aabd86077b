/*
 * Shows engine pages through a page-curl view. The curl view pulls each page bitmap from
 * updatePage, with the bookmark ribbon drawn on. showPage rejects indexes outside the book, moves
 * the curl to the page, refreshes the screenshot image and reports the index to the page listener.
 * It then lets the renderer place video, the web page and the lock view. Page count and sizes come
 * from the renderer and from the curl view's own size.
 */
package app.reader.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import app.reader.touch.TouchDispatcher;

import fi.harism.curl.CurlPage;
import fi.harism.curl.CurlView;

/** The page-curl view of engine pages. */
public class CurlPageView implements PageView, PageView.LayoutProvider, CurlView.PageProvider {
    public final CurlView curlView;
    public final ImageView screenshot;
    public final PageRenderer renderer;
    public final AnnotationRenderer annotationRenderer;
    public final TouchDispatcher touchDispatcher;
    public final int screenWidth;
    public final int screenHeight;
    public final PageTurnListener pageTurnListener;
    public final PageListener pageListener;
    public View lockView;
    private View emptySpace;

    public CurlPageView(CurlView curlView, ImageView screenshot, PageRenderer renderer, AnnotationRenderer annotationRenderer,
                        TouchDispatcher touchDispatcher, int screenWidth, int screenHeight, PageTurnListener pageTurnListener,
                        PageListener pageListener) {
        this.curlView = curlView;
        this.screenshot = screenshot;
        this.renderer = renderer;
        this.annotationRenderer = annotationRenderer;
        this.touchDispatcher = touchDispatcher;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.pageTurnListener = pageTurnListener;
        this.pageListener = pageListener;
        // Makes this the curl view's page source and touch target, then the renderer's page view,
        // which shows it and hides any previous one.
        curlView.setPageProvider(this);
        curlView.setOnTouchListener(touchDispatcher);
        renderer.setPageView(this);
    }

    public void setLockView(View lockView) {
        this.lockView = lockView;
    }

    @Override
    public boolean showPage(int index) {
        // Returning false here is what makes initPages fall back to the first page.
        if (index < 0 || index >= renderer.getPageCount()) {
            return false;
        }
        curlView.setCurrentIndex(index);
        screenshot.setImageBitmap(renderer.render(index));
        pageListener.onPageShown(index);
        renderer.onPageShown(index, pageTurnListener, lockView);
        return true;
    }

    @Override
    public int getPageCount() {
        return renderer.getPageCount();
    }

    @Override
    public void updatePage(CurlPage page, int width, int height, int index) {
        // render makes a new bitmap on each call, so the ribbon drawn here lands only on this
        // texture.
        Bitmap bitmap = renderer.render(index);
        annotationRenderer.draw(new Canvas(bitmap), bitmap.getWidth());
        page.setTexture(bitmap, CurlPage.SIDE_FRONT);
    }

    @Override
    public int getPageIndex() {
        return curlView.getCurrentIndex();
    }

    @Override
    public Rect getMargins() {
        // Margins are 16 dp per side, plus the empty space's width on the right while it is shown.
        return PageRenderer.margins(curlView, emptySpace);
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
        return curlView;
    }

    @Override
    public int getPageWidth() {
        // Before layout the curl view has size 0, so the screen size passed in is used.
        return curlView.getWidth() > 0 ? curlView.getWidth() : screenWidth;
    }

    @Override
    public int getPageHeight() {
        return curlView.getHeight() > 0 ? curlView.getHeight() : screenHeight;
    }
}
