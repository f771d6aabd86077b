package app.selection.multi.core;

import androidx.appcompat.view.ActionMode;

/** A list selection's action mode, over its tracker. */
public abstract class SelectionModeCallback implements ActionMode.Callback {
    public final SelectionTracker tracker;
    public boolean clearOnPrepare = true;

    /**
     * Subclasses supply the callback methods; the tracker is fixed for the mode's life.
     */
    protected SelectionModeCallback(SelectionTracker tracker) {
        this.tracker = tracker;
    }
}
