/*
 * Paints a red ribbon near the top-right corner of a page whose current bookmark has a nonzero id,
 * which the reader treats as bookmarked.
 */
package app.reader.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** Draws the reader's marks over a page: a bookmarked page's ribbon. */
public class AnnotationRenderer {
    public final BaseReaderView reader;
    private final Paint paint = new Paint();

    public AnnotationRenderer(BaseReaderView reader) {
        this.reader = reader;
        paint.setColor(Color.rgb(200, 30, 30));
    }

    public void draw(Canvas canvas, int width) {
        if (reader.engine != null && reader.model.getCurrentBookmark().id != 0) {
            // The unit is 8 dp. At density 2 it is 16 px, so the ribbon spans x from width-64 to
            // width-32 and y from 0 to 80.
            float unit = 8 * reader.context.getResources().getDisplayMetrics().density;
            canvas.drawRect(width - 4 * unit, 0, width - 2 * unit, 5 * unit, paint);
        }
    }
}
