/*
 * Registered as a RecyclerView data observer, it asks the activity to refresh its subtitle
 * whenever the adapter reports a full change or an inserted or removed range.
 */
package app.reader.common.library.activities;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.android.library.activities.FilteredActivity;

/** Keeps the screen's "N items" line in step with its list. */
public class AdapterObserver extends RecyclerView.AdapterDataObserver {
    public final FilteredActivity<?, ?> activity;

    public AdapterObserver(FilteredActivity<?, ?> activity) {
        this.activity = activity;
    }

    /**
     * Moves and in-place range changes keep the base class's empty handlers, so they do not
     * refresh the subtitle.
     */
    @Override
    public void onChanged() {
        activity.updateSubtitle();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        activity.updateSubtitle();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        activity.updateSubtitle();
    }
}
