package app.reader.common.library.activities;

import widget.quick.action.ActionItem;
import widget.quick.action.DropDownMenu;

/** A drop-down action entry: the menu closes and the action runs. */
public class ActionItemListener implements ActionItem.Listener {
    public final DropDownMenu menu;
    public final Runnable action;

    public ActionItemListener(DropDownMenu menu, Runnable action) {
        this.menu = menu;
        this.action = action;
    }

    @Override
    public void onClick(ActionItem item) {
        // The menu closes before the action runs. It closes on every click.
        menu.dismiss();
        action.run();
    }
}
