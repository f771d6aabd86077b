// Stand-in for harism's page-curl view (not in the registry): draws pages without the curl.
package fi.harism.curl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class CurlView extends View {
    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);
    }

    private final CurlPage page = new CurlPage();
    private PageProvider pageProvider;
    private int currentIndex;

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
        invalidate();
    }

    public void setCurrentIndex(int index) {
        // The index is kept as given, while the library's view clamps it between zero and the page
        // count.
        currentIndex = index;
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageProvider != null && currentIndex < pageProvider.getPageCount() && getWidth() > 0) {
            pageProvider.updatePage(page, getWidth(), getHeight(), currentIndex);
            if (page.texture != null) {
                canvas.drawBitmap(page.texture, 0, 0, null);
            }
        }
    }
}
