package app.popup;

import android.graphics.drawable.Drawable;

import widget.quick.action.ActionItem;

/** An entry of a popup menu (the app's ActionItem, under the name the details page uses). */
public class PopupMenuItem extends ActionItem {
    public PopupMenuItem(String title, Drawable icon, boolean checkable, Listener listener) {
        super(title, icon, checkable, listener);
    }
}
