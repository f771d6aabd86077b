package app.popup;

import android.view.View;

import widget.quick.action.DropDownMenu;

/** A drop-down menu under a view (the app's DropDownMenu, under the name the details page uses). */
public class PopupMenuBuilder extends DropDownMenu {
    public PopupMenuBuilder(View anchor) {
        super(anchor);
    }
}
