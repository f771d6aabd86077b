package app.popup;

import android.view.View;

import widget.quick.action.DropDownMenu;

/** The DropDownMenu under the name the details page uses. */
public class PopupMenuBuilder extends DropDownMenu {
    /**
     * Adds nothing; the anchor view goes straight to DropDownMenu.
     */
    public PopupMenuBuilder(View anchor) {
        super(anchor);
    }
}
