/*
 * Shows an uncropped page snapshot stretched to the view, with the area outside the crop shaded,
 * and lets a drag move the crop edge nearest the touch. load must run before showing, once
 * cropController is set; it copies the controller's mode and rectangle. Edges are kept in the
 * edges array as fractions in the order left, top, right, bottom. Any drag switches the mode to
 * MANUAL. Callers read the result back through the getters and cropMode.
 */
package app.reader.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Shows the page and its crop rectangle; a drag moves the nearest edge. */
public class CropView extends View {
    /**
     * Smallest gap allowed between opposite edges, as a fraction of the view: one tenth.
     */
    private static final float MIN_SIZE = 0.1f;

    public CropController cropController;
    public CropController.Mode cropMode = CropController.Mode.DEFAULT;
    private final float[] edges = {0, 0, 1, 1};
    private final Paint shade = new Paint();
    /**
     * Once set, left and right are pinned to 0 and 1, and only top and bottom can be dragged.
     */
    private boolean verticalOnly;
    /**
     * Index into edges of the edge being dragged, or -1 before any touch.
     */
    private int draggedEdge = -1;
    private Bitmap page;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
    }

    public void load() {
        cropMode = cropController.cropMode;
        // A DEFAULT mode shows the full page, whatever rectangle the controller still holds.
        setEdges(cropMode == CropController.Mode.DEFAULT ? new RectF(0, 0, 1, 1) : cropController.cropRect);
        page = cropController.getPage();
    }

    public float getCropLeft() {
        return edges[0];
    }

    public float getCropTop() {
        return edges[1];
    }

    public float getCropRight() {
        return edges[2];
    }

    public float getCropBottom() {
        return edges[3];
    }

    public void setAutoCrop(boolean auto) {
        // Turning auto off only changes the mode and keeps the current edges.
        cropMode = auto ? CropController.Mode.AUTO : CropController.Mode.MANUAL;
        if (auto) {
            setEdges(cropController.getContentBounds());
        }
    }

    public void restoreDefault() {
        cropMode = CropController.Mode.DEFAULT;
        setEdges(new RectF(0, 0, 1, 1));
    }

    public void restrictToVerticalCrop() {
        verticalOnly = true;
        // Keeps the current top and bottom; setEdges then pins left to 0 and right to 1.
        setEdges(new RectF(0, edges[1], 1, edges[3]));
    }

    private void setEdges(RectF rect) {
        edges[0] = verticalOnly ? 0 : rect.left;
        edges[1] = rect.top;
        edges[2] = verticalOnly ? 1 : rect.right;
        edges[3] = rect.bottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (page != null) {
            canvas.drawBitmap(page, null, new Rect(0, 0, width, height), null);
        }
        // Four shaded bands leave the crop clear: above the top edge, below the bottom edge, and
        // left and right strips between them.
        canvas.drawRect(0, 0, width, edges[1] * height, shade);
        canvas.drawRect(0, edges[3] * height, width, height, shade);
        canvas.drawRect(0, edges[1] * height, edges[0] * width, edges[3] * height, shade);
        canvas.drawRect(edges[2] * width, edges[1] * height, width, edges[3] * height, shade);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is turned into view fractions; Math.max(1, ...) avoids dividing by zero before
        // layout. Even edges are compared against x and odd edges against y.
        float[] point = {event.getX() / Math.max(1, getWidth()), event.getY() / Math.max(1, getHeight())};
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            draggedEdge = -1;
            // On touch down, the edge nearest the touch along its own axis wins; in vertical-only
            // mode just top (1) and bottom (3) are tried.
            for (int edge = verticalOnly ? 1 : 0; edge < 4; edge += verticalOnly ? 2 : 1) {
                if (draggedEdge < 0 || Math.abs(point[edge % 2] - edges[edge]) < Math.abs(point[draggedEdge % 2] - edges[draggedEdge])) {
                    draggedEdge = edge;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && draggedEdge >= 0) {
            float to = point[draggedEdge % 2];
            // The opposite edge sits two places away in edges, so left pairs with right and top
            // with bottom.
            float other = edges[(draggedEdge + 2) % 4];
            // Left and top stay between 0 and MIN_SIZE short of their opposite edge, right and
            // bottom between MIN_SIZE past it and 1. Example: dragging top to 0.85 with bottom at
            // 0.9 leaves top at 0.8.
            edges[draggedEdge] = draggedEdge < 2 ? Math.max(0, Math.min(to, other - MIN_SIZE)) : Math.min(1, Math.max(to, other + MIN_SIZE));
            cropMode = CropController.Mode.MANUAL;
            invalidate();
        }
        // Returning true for every event keeps the later move events coming to this view.
        return true;
    }
}
