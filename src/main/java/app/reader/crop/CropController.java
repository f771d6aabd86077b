/*
 * Holds the page engine's crop, as a mode plus a rectangle in fractions of the page. apply pushes
 * it to the renderer and re-shows the current page. getPage and getContentBounds give the crop
 * view an uncropped snapshot and an automatic content box to start from.
 */
package app.reader.crop;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import app.reader.overlay.BaseReaderView;

/** The page engine's crop: its mode and rectangle (fractions of the page). */
public class CropController {
    public enum Mode {
        DEFAULT, AUTO, MANUAL
    }

    public final BaseReaderView reader;
    public final RectF cropRect = new RectF(0, 0, 1, 1);
    public Mode cropMode = Mode.DEFAULT;

    public CropController(BaseReaderView reader) {
        this.reader = reader;
    }

    /**
     * DEFAULT mode ignores cropRect and pushes the full page. Calling initPages on the current
     * index makes the page view redraw with the new crop.
     */
    public void apply() {
        reader.pageRenderer.crop.set(cropMode == Mode.DEFAULT ? new RectF(0, 0, 1, 1) : cropRect);
        reader.initPages(reader.getPageView().getPageIndex());
    }

    public Bitmap getPage() {
        return reader.pageRenderer.renderUncropped(reader.getPageView().getPageIndex());
    }

    /**
     * Any pixel that is not exactly opaque white widens the box; bottom can just take y because
     * rows are scanned downward. Right and bottom get +1 so the box includes the last content
     * pixel. Example: on a 100 by 200 page with content in x 10..89 and y 20..179, the result is
     * (0.1, 0.1, 0.9, 0.9).
     */
    public RectF getContentBounds() {
        Bitmap page = getPage();
        int width = page.getWidth();
        int height = page.getHeight();
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            page.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (row[x] != Color.WHITE) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = y;
                }
            }
        }
        // Right is still -1 only when no pixel differed from white, so a blank page falls back to
        // the full page.
        if (right < 0) {
            return new RectF(0, 0, 1, 1);
        }
        return new RectF(left / (float) width, top / (float) height, (right + 1) / (float) width, (bottom + 1) / (float) height);
    }
}
