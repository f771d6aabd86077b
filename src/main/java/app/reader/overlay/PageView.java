package app.reader.overlay;

import android.graphics.Rect;
import android.view.View;

import com.hw.jpaper.util.PRectangle;

/**
 * A view that shows a book's pages one at a time (the zoomable, page-curl and Readium views).
 */
public interface PageView {

    /** The space kept around the page's content. */
    Rect getMargins();

    boolean handleKey(int keyCode);

    /** The view kept free beside the pages (the side panel's space). */
    void setEmptySpace(View view);

    LayoutProvider getLayoutProvider();

    View getView();

    int getPageIndex();

    /** Shows the page; false when the book has none there. */
    boolean showPage(int index);

    /** The size pages are laid out at. */
    interface LayoutProvider {
        int getPageWidth();

        int getPageHeight();
    }

    /** A view that draws the magnifying glass itself. */
    interface MagnifyingGlassDrawer {
    }

    /** Gives the magnifier the portion of the page under the finger. */
    interface BitmapPortionProvider {
    }

    /** Told the page a page view shows. */
    interface PageListener {
        void onPageShown(int index);
    }

    /** The reader as the page engine's views call it about the page they show. */
    interface PageTurnListener {
        /** The page has a video in that box of its content. */
        void placeVideoBox(String videoUrl, PRectangle box);

        /** The page is a web page (scripted): it shows as one. */
        void showWebPage();

        boolean isPageTurnAllowed();
    }
}
