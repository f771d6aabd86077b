/*
 * Turns touches on the page view into reader actions through a GestureDetector. Single taps go to
 * the reader first, then by horizontal thirds to a page turn or the default action. Flings become
 * swipes, animated with a screenshot when the reader allows one. Keys map to a turn direction
 * through the preferences. setPageView must be called before the first tap, since tap zones use
 * the page view's width.
 */
package app.reader.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.reader.overlay.BaseReaderView;
import app.reader.overlay.PageView;

import com.ixrovel.android.GestureDirection;

/** Routes the page view's touches and keys; side taps and swipes turn pages. */
public class TouchDispatcher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    private static final int SWIPE_DURATION = 250;

    public final BaseReaderView reader;
    public PageView pageView;
    public boolean hardPageMode;
    private final GestureDetector detector;

    public TouchDispatcher(BaseReaderView reader) {
        this.reader = reader;
        this.detector = new GestureDetector(reader.context, this);
    }

    public void setHardPageMode(boolean hardPageMode) {
        this.hardPageMode = hardPageMode;
    }

    public void setPageView(PageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!reader.acceptsAction(event.getActionMasked())) {
            return false;
        }
        // In hard page mode, every accepted event is reported as consumed, even when the detector
        // ignores it.
        return detector.onTouchEvent(event) || hardPageMode;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down is needed for the detector to go on to report taps and flings for
        // this gesture.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (reader.handleTouch(new TouchPoint((int) e.getRawX(), (int) e.getRawY()))) {
            return true;
        }
        // The max with 1 avoids dividing by zero before layout. Example: x=100 on a 600-wide view
        // gives zone 0.17, the left third, so the page turns back (-1); x=500 gives 0.83, so it
        // turns forward.
        float zone = e.getX() / Math.max(1, pageView.getView().getWidth());
        // A middle-third tap, or any tap when tap zones are off, runs the default action instead.
        if (zone > 1 / 3f && zone < 2 / 3f || !reader.preferenceManager.isTapZonesEnabled()) {
            reader.performAction(reader.getDefaultAction());
            return true;
        }
        return reader.turnPage(zone <= 1 / 3f ? -1 : 1);
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent e, float velocityX, float velocityY) {
        float dx = e.getX() - start.getX();
        float dy = e.getY() - start.getY();
        // A movement within the touch slop is not a swipe.
        if (!reader.isBeyondTouchSlop(Math.max(Math.abs(dx), Math.abs(dy)))) {
            return false;
        }
        GestureDirection direction = GestureDirection.of(dx, dy);
        if (reader.isScreenshotAllowed()) {
            int width = reader.getScreenshotWidth();
            // The screenshot slides left for a leftward swipe, and the swipe itself is passed as
            // the animation's end action.
            reader.animateScreenshot(dx < 0 ? -width : width, SWIPE_DURATION, () -> reader.onSwipe(direction));
            return true;
        }
        return reader.onSwipe(direction);
    }

    public boolean handleKey(int keyCode) {
        int direction = reader.preferenceManager.keyDirection(keyCode);
        // A direction of 0 means the key is not mapped, so it is left unhandled.
        return direction != 0 && reader.turnPage(direction);
    }
}
