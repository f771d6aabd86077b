/*
 * Declares what a page display provides: its margins, its page size through a LayoutProvider, the
 * current page index, key handling and turning to a page by index. The nested callbacks report
 * shown pages and ask the host about videos, web pages and whether a page may turn.
 */
package app.reader.overlay;

import android.graphics.Rect;
import android.view.View;

import com.hw.jpaper.util.PRectangle;

/** Shows a book's pages one at a time (zoomable, page-curl and Readium views). */
public interface PageView {
    Rect getMargins();

    boolean handleKey(int keyCode);

    void setEmptySpace(View view);

    LayoutProvider getLayoutProvider();

    View getView();

    int getPageIndex();

    boolean showPage(int index);

    interface LayoutProvider {
        int getPageWidth();

        int getPageHeight();
    }

    interface MagnifyingGlassDrawer {
    }

    interface BitmapPortionProvider {
    }

    interface PageListener {
        void onPageShown(int index);
    }

    interface PageTurnListener {
        void placeVideoBox(String videoUrl, PRectangle box);

        void showWebPage();

        boolean isPageTurnAllowed();
    }
}
