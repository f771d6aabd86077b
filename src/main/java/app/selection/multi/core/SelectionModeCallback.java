package app.selection.multi.core;

import androidx.appcompat.view.ActionMode;

/** The action mode of a list's selection, over its tracker. */
public abstract class SelectionModeCallback implements ActionMode.Callback {
    public final SelectionTracker tracker;
    public boolean clearOnPrepare = true;

    protected SelectionModeCallback(SelectionTracker tracker) {
        this.tracker = tracker;
    }
}
