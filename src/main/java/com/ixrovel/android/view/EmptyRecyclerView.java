/*
 * Swaps between the list and an empty view as the adapter's item count changes, and shows a fast
 * scroller only when it is enabled and items exist. A data observer moves from the old adapter to
 * the new one, and every setter reruns the same visibility check. It can also set a grid layout
 * whose column count follows the view's width.
 */
package com.ixrovel.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A list showing another view while empty. */
public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;
    private View fastScroller;
    private boolean fastScrollerEnabled;
    private int columnWidth;
    private int minColumns = 1;
    /**
     * Only whole-data changes, inserts and removals are watched; item changes and moves do not
     * alter the count and leave visibility as is.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter previous = getAdapter();
        if (previous != null) {
            // Unregistering first stops a replaced adapter from driving this view's empty state.
            previous.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // With a null adapter the list counts as empty.
        updateEmptyView();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    public void setFastScroller(View scroller) {
        fastScroller = scroller;
        updateEmptyView();
    }

    public void setFastScrollerEnabled(boolean enabled) {
        fastScrollerEnabled = enabled;
        updateEmptyView();
    }

    public void setGridLayoutManager(int orientation, int columnWidthRes, int minColumns) {
        this.columnWidth = getResources().getDimensionPixelSize(columnWidthRes);
        this.minColumns = minColumns;
        // getWidth is 0 before layout, which gives minColumns until onSizeChanged corrects the
        // span count.
        setLayoutManager(new GridLayoutManager(getContext(), spanCount(getWidth()), orientation, false));
    }

    private int spanCount(int width) {
        // Example: width 1080, column width 300 and minColumns 2 give max(2, 3) = 3; with no
        // column width set, the result is minColumns.
        return Math.max(minColumns, columnWidth > 0 ? width / columnWidth : 0);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Only a grid layout has its span count updated; other layout managers are left alone on
        // resize.
        if (getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) getLayoutManager()).setSpanCount(spanCount(width));
        }
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            // The list itself is hidden while empty, so the empty view takes its place.
            setVisibility(empty ? GONE : VISIBLE);
        }
        if (fastScroller != null) {
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            fastScroller.setVisibility(fastScrollerEnabled && !empty ? VISIBLE : GONE);
        }
    }
}
