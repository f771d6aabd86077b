/*
 * Lays the engine's text out to the page view's size minus its margins and renders pages to
 * bitmaps. The laid-out size is cached, so layout reruns only when the provider's size changes or
 * invalidate resets it. Each page is drawn on white, shifted by the margins, then cropped and
 * stretched back to full size when a crop is set. onPageShown drives video, web-page and lock-view
 * state for the page just shown. layoutProvider, the reader's layoutHelper page view and its
 * engine must be set before a page count or render.
 */
package app.reader.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import app.core.ui.utils.ThemeUtils;

import com.hw.cookie.ebookreader.engine.BookReader;

/** Renders engine pages to the page view's size and margins, cropped. */
public class PageRenderer {
    /**
     * Scaled by scaledDensity, so the user's font scale also applies.
     */
    private static final float TEXT_SIZE_SP = 16;

    public final BaseReaderView reader;
    public final RectF crop = new RectF(0, 0, 1, 1);
    public PageView pageView;
    public PageView.LayoutProvider layoutProvider;
    public PageView.BitmapPortionProvider magnifierBitmapPortionProvider;
    public PageView.MagnifyingGlassDrawer magnifyingGlassDrawer;
    /**
     * -1 never matches a real width, so the next page count always lays out again.
     */
    private int laidOutWidth = -1;
    private int laidOutHeight;

    public PageRenderer(BaseReaderView reader) {
        this.reader = reader;
    }

    public void setPageView(PageView view) {
        // Only one page view stays visible: the previous one is hidden when another replaces it.
        if (pageView != null && pageView != view) {
            ThemeUtils.setGone(pageView.getView());
        }
        pageView = view;
        ThemeUtils.setVisible(view.getView());
    }

    public void setLayoutProvider(PageView.LayoutProvider layoutProvider) {
        this.layoutProvider = layoutProvider;
    }

    public void setMagnifierBitmapPortionProvider(PageView.BitmapPortionProvider provider) {
        this.magnifierBitmapPortionProvider = provider;
    }

    public void setMagnifyingGlassDrawer(PageView.MagnifyingGlassDrawer drawer) {
        this.magnifyingGlassDrawer = drawer;
    }

    public void invalidate() {
        laidOutWidth = -1;
    }

    public int getPageCount() {
        int width = layoutProvider.getPageWidth();
        int height = layoutProvider.getPageHeight();
        if (width != laidOutWidth || height != laidOutHeight) {
            // Example: at 1080 by 1920 with density 2.625 and no empty space, the margins are 42
            // px, so the engine lays out 996 by 1836.
            Rect margins = reader.layoutHelper.pageView.getMargins();
            float textSize = TEXT_SIZE_SP * reader.context.getResources().getDisplayMetrics().scaledDensity;
            reader.engine.layout(width - margins.left - margins.right, height - margins.top - margins.bottom, textSize);
            laidOutWidth = width;
            laidOutHeight = height;
        }
        return reader.engine.pages.size();
    }

    public Bitmap render(int index) {
        Bitmap page = renderUncropped(index);
        // A full-page crop returns the uncropped bitmap as it is.
        if (crop.equals(new RectF(0, 0, 1, 1))) {
            return page;
        }
        Bitmap cropped = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        // The crop fractions become a pixel rectangle, truncated, stretched over the whole bitmap
        // with filtering. Example: crop top 0.1 and bottom 0.9 on a 1000 by 2000 page takes rows
        // 200 to 1800, scaled by 1.25.
        Rect source = new Rect((int) (crop.left * page.getWidth()), (int) (crop.top * page.getHeight()),
                (int) (crop.right * page.getWidth()), (int) (crop.bottom * page.getHeight()));
        new Canvas(cropped).drawBitmap(page, source, new Rect(0, 0, page.getWidth(), page.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        return cropped;
    }

    public Bitmap renderUncropped(int index) {
        // Refreshes the layout so laidOutWidth and laidOutHeight match the current size before the
        // bitmap is made.
        getPageCount();
        // Math.max(1, ...) keeps the bitmap at least 1 by 1, because Bitmap.createBitmap throws on
        // a zero size.
        Bitmap page = Bitmap.createBitmap(Math.max(1, laidOutWidth), Math.max(1, laidOutHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Rect margins = reader.layoutHelper.pageView.getMargins();
        canvas.translate(margins.left, margins.top);
        reader.engine.drawPage(index, canvas);
        return page;
    }

    public void onPageShown(int index, PageView.PageTurnListener listener, View lockView) {
        BookReader.Page page = reader.engine.pages.get(index);
        // A page with a video URL places the video box; any other page stops the player.
        if (page.videoUrl != null) {
            listener.placeVideoBox(page.videoUrl, page.videoBox);
        } else {
            reader.embeddedVideoPlayer.stop();
        }
        if (page.web) {
            listener.showWebPage();
        } else {
            reader.pageDisplay.displayPages();
        }
        // The lock view shows while page turns are blocked.
        ThemeUtils.setVisibleIf(lockView, !listener.isPageTurnAllowed());
    }

    public static Rect margins(View view, View emptySpace) {
        int border = (int) (16 * view.getResources().getDisplayMetrics().density);
        // Example: at density 2, with a 300 px empty space shown, the result is (32, 32, 332, 32).
        int space = emptySpace != null && emptySpace.isShown() ? emptySpace.getWidth() : 0;
        return new Rect(border, border, border + space, border);
    }

    public static int size(View view, boolean width) {
        // A view not yet laid out is measured through its parent when that parent is a View; a
        // size that is still 0 falls back to the display's pixel size.
        View measured = view.getWidth() > 0 || !(view.getParent() instanceof View) ? view : (View) view.getParent();
        int size = width ? measured.getWidth() : measured.getHeight();
        return size > 0 ? size : width ? view.getResources().getDisplayMetrics().widthPixels : view.getResources().getDisplayMetrics().heightPixels;
    }
}
