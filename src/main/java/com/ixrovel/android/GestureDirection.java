package com.ixrovel.android;

/** A swipe's direction and the page it turns to (+1 next, -1 previous). */
public enum GestureDirection {
    LEFT(1), RIGHT(-1), UP(1), DOWN(-1);

    public final int pageDelta;

    GestureDirection(int pageDelta) {
        this.pageDelta = pageDelta;
    }

    public static GestureDirection of(float dx, float dy) {
        // Ties go horizontal: dx -5, dy 5 gives LEFT and the next page. A zero move counts as
        // RIGHT.
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? LEFT : RIGHT;
        }
        return dy < 0 ? UP : DOWN;
    }
}
