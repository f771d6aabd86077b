package widget.quick.action;

/**
 * A tap on an entry of a choice: the entry becomes the selected one, the menu closes when asked,
 * and the action runs.
 */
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
        menu.setSelectedIndex(menu.items.indexOf(item));
        if (dismiss) {
            menu.dismiss();
        }
        action.run();
    }
}
