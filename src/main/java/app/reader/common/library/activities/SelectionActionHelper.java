/*
 * Shared selection logic for list screens; subclasses supply the item count and how an action mode
 * is started and found. A long press calls startSelection, which opens the action mode if none is
 * open, and later taps call toggle. Every change goes through changed(), which updates the
 * select-all check and reports the count to the listener.
 */
package app.reader.common.library.activities;

import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import app.selection.multi.core.SelectionModeCallback;
import app.selection.multi.core.SelectionTracker;

/** A list's selection mode: a long press starts it, taps select and unselect. */
public abstract class SelectionActionHelper {
    public final SelectionTracker tracker;
    public final Listener listener;
    public final SelectionModeCallback modeCallback;
    /**
     * Assigned from outside once the menu exists; while it is null, the select-all check is not
     * updated.
     */
    public MenuItem selectAllItem;
    public ActionMode actionMode;

    public interface Listener {
        void onSelectionChanged(int count);
    }

    protected SelectionActionHelper(SelectionTracker tracker, Listener listener, SelectionModeCallback modeCallback) {
        this.tracker = tracker;
        this.listener = listener;
        this.modeCallback = modeCallback;
    }

    public abstract int getItemCount();

    public abstract ActionMode startActionMode(SelectionModeCallback callback);

    public abstract ActionMode getActionMode();

    /**
     * Selection mode is read from the tracker's selectable flag, not from whether an action mode
     * exists.
     */
    public boolean isInSelectionMode() {
        return tracker.selectable;
    }

    public void startSelection(int position) {
        if (!isInSelectionMode()) {
            // clearOnPrepare is set only when a new action mode is started, not when an open
            // selection is extended.
            modeCallback.clearOnPrepare = true;
            actionMode = startActionMode(modeCallback);
        }
        tracker.setSelected(position, true);
        changed();
    }

    public void toggle(int position) {
        tracker.setSelected(position, !tracker.isSelected(position));
        changed();
    }

    public void selectAll() {
        int count = getItemCount();
        // If every item is already selected, the call unselects all of them; otherwise it selects
        // positions 0 to count-1. For example, 3 of 3 selected leaves none, and 2 of 3 selects all
        // 3.
        boolean all = tracker.getSelectedPositions().size() == count;
        tracker.selections.clear();
        if (!all) {
            for (int i = 0; i < count; i++) {
                tracker.selections.put(i, true);
            }
        }
        // The map is written directly, so every holder is refreshed to show the new state.
        tracker.refreshAllHolders();
        changed();
    }

    public void clearSelection() {
        tracker.clearSelections();
        exitSelectionMode();
    }

    public void exitSelectionMode() {
        ActionMode mode = getActionMode();
        if (mode != null) {
            mode.finish();
        }
    }

    private void changed() {
        int count = tracker.getSelectedPositions().size();
        if (selectAllItem != null) {
            // Checked only when at least one item is selected and all items are; an empty list
            // gives a count of 0 and stays unchecked.
            selectAllItem.setChecked(count > 0 && count == getItemCount());
        }
        listener.onSelectionChanged(count);
    }
}
