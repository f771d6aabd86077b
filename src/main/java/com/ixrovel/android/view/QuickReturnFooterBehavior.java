/*
 * A CoordinatorLayout behavior for a footer: it joins vertical nested scrolls and animates the
 * footer's translation by scroll direction. It never consumes any scroll, so the list scrolls as
 * usual.
 */
package com.ixrovel.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/** Slides a footer away as the list scrolls down, back as it scrolls up. */
public class QuickReturnFooterBehavior extends CoordinatorLayout.Behavior<View> {
    public QuickReturnFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View footer, @NonNull View directTarget,
                                       @NonNull View target, int axes, int type) {
        // Only scrolls with a vertical axis are accepted, so only they reach onNestedPreScroll.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull View footer, @NonNull View target, int dx, int dy,
                                  @NonNull int[] consumed, int type) {
        // Positive dy hides and negative dy shows; zero leaves the footer where it is. Each event
        // starts a new animation toward the same target.
        if (dy > 0) {
            hide(footer);
        } else if (dy < 0) {
            show(footer);
        }
    }

    public void show(View footer) {
        footer.animate().translationY(0).start();
    }

    public void hide(View footer) {
        // Moves the footer down by its own height.
        footer.animate().translationY(footer.getHeight()).start();
    }
}
