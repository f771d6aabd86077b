package widget.quick.action;

/** Tapping a choice entry selects it, closes the menu when asked, and runs the action. */
public class ActionClickListener implements ActionItem.Listener {
    public final boolean dismiss;
    public final DropDownMenu menu;
    public final ActionItem item;
    public final Runnable action;

    public ActionClickListener(boolean dismiss, DropDownMenu menu, ActionItem item, Runnable action) {
        this.dismiss = dismiss;
        this.menu = menu;
        this.item = item;
        this.action = action;
    }

    @Override
    public void onClick(ActionItem clicked) {
        // indexOf gives -1 when the item is no longer in the menu, which clears the selection. The
        // index is set before returning, so the row's click handler in DropDownMenu.show sees it
        // and marks this row.
        menu.setSelectedIndex(menu.items.indexOf(item));
        if (dismiss) {
            menu.dismiss();
        }
        // The action runs after any dismiss, so it sees the menu already closing.
        action.run();
    }
}
