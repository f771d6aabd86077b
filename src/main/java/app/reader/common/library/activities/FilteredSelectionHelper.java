/*
 * Ties the generic selection helper to a filtered list screen. The item count comes from the
 * screen's adapter, and the action mode is both started on and looked up from the screen.
 */
package app.reader.common.library.activities;

import androidx.appcompat.view.ActionMode;

import app.selection.multi.core.SelectionModeCallback;
import app.selection.multi.core.SelectionTracker;

import com.ixrovel.android.library.activities.FilteredActivity;

/** A filtered list screen's selection: the adapter's items, the screen's action mode. */
public class FilteredSelectionHelper extends SelectionActionHelper {
    public final FilteredActivity<?, ?> activity;

    public FilteredSelectionHelper(FilteredActivity<?, ?> activity, SelectionTracker tracker, Listener listener, SelectionModeCallback modeCallback) {
        super(tracker, listener, modeCallback);
        this.activity = activity;
    }

    @Override
    public void startSelection(int position) {
        // When the screen is not in multi-select mode, a long press starts nothing: no action mode
        // opens and no item is selected.
        if (activity.isMultiSelect()) {
            super.startSelection(position);
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero before the adapter exists, so selectAll then selects nothing.
        return activity.adapter != null ? activity.adapter.getItemCount() : 0;
    }

    @Override
    public ActionMode startActionMode(SelectionModeCallback callback) {
        return activity.startSupportActionMode(callback);
    }

    @Override
    public ActionMode getActionMode() {
        // Prefers the mode this helper started and otherwise falls back to the screen's support
        // action mode, so exits and title updates still reach a mode started elsewhere.
        return actionMode != null ? actionMode : activity.supportActionMode;
    }
}
