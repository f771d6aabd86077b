package app.library.bookinfos;

import app.popup.PopupMenuBuilder;
import app.reader.common.library.activities.ActionItemListener;

/** Runs an entry's action and closes its popup menu. */
public class MenuItemClickListener extends ActionItemListener {
    /**
     * Adds nothing to ActionItemListener; menu and action pass straight through.
     */
    public MenuItemClickListener(PopupMenuBuilder menu, Runnable action) {
        super(menu, action);
    }
}
