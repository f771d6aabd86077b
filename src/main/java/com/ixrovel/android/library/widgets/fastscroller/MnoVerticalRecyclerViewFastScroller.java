/*
 * A frame holding a thin handle in its top-end corner. updateHandle moves the handle to follow the
 * list's scroll position. A touch on the frame turns its height fraction into an adapter position,
 * scrolls the list there and moves the handle. For document adapters, the touch also shows that
 * item's section in the indicator, which is hidden on release. Touches are ignored until
 * setRecyclerView has supplied a list with an adapter.
 */
package com.ixrovel.android.library.widgets.fastscroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.reader.common.library.views.adapter.DocumentAdapter;

import com.ixrovel.android.library.widgets.sectionindicator.DocumentSectionTitleIndicator;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** A vertical fast-scroll bar whose handle follows the list, showing the section. */
public class MnoVerticalRecyclerViewFastScroller extends FrameLayout {
    public RecyclerView.OnScrollListener scrollListener;
    private final View handle;
    private RecyclerView recyclerView;
    private DocumentSectionTitleIndicator indicator;

    public MnoVerticalRecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = new View(context);
        handle.setBackgroundColor(ContextCompat.getColor(context, R.color.mainThemeColor));
        float density = getResources().getDisplayMetrics().density;
        // A 6 by 48 dp handle converted to pixels by density; at density 2 it is 12 by 96 px.
        addView(handle, new LayoutParams((int) (6 * density), (int) (48 * density), Gravity.TOP | Gravity.END));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSectionIndicator(DocumentSectionTitleIndicator indicator) {
        this.indicator = indicator;
    }

    public void updateHandle(RecyclerView list) {
        // Offset divided by the scrollable range gives the fraction scrolled, e.g. offset 500 of
        // range 2000 gives 0.25. With nothing to scroll, the handle stays at the top.
        int range = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent();
        moveHandle(range > 0 ? list.computeVerticalScrollOffset() / (float) range : 0f);
    }

    private void moveHandle(float fraction) {
        // Moves along the free track only, so the handle never leaves the frame: at 0.25 in a 1000
        // px frame with a 96 px handle, it moves 226 px down.
        handle.setTranslationY(fraction * (getHeight() - handle.getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            // Returning false leaves the touch unconsumed while there is no list or adapter.
            return false;
        }
        int action = event.getActionMasked();
        // Release or cancel only hides the indicator; the list stays where it was.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (indicator != null) {
                indicator.hide();
            }
            return true;
        }
        // The touch height as a fraction clamped to 0..1; Math.max keeps the divisor at 1 or more
        // before layout.
        float fraction = Math.max(0f, Math.min(1f, event.getY() / Math.max(1, getHeight())));
        int count = recyclerView.getAdapter().getItemCount();
        if (count == 0) {
            return true;
        }
        // Scaled over the last index and rounded: with 101 items, fraction 0.25 gives position 25.
        int position = Math.round(fraction * (count - 1));
        recyclerView.scrollToPosition(position);
        moveHandle(fraction);
        if (indicator != null && recyclerView.getAdapter() instanceof DocumentAdapter) {
            DocumentAdapter<?, ?> adapter = (DocumentAdapter<?, ?>) recyclerView.getAdapter();
            String labelName = adapter.currentComparator != null ? adapter.currentComparator.getLabelName() : null;
            // The comparator's label name is looked up as a string resource; a missing one gives
            // 0, and the indicator then gets a null title.
            int labelId = labelName != null ? getResources().getIdentifier(labelName, "string", getContext().getPackageName()) : 0;
            indicator.setSection(labelId != 0 ? getContext().getString(labelId) : null, adapter.getSection(position));
        }
        return true;
    }
}
