package app.popup;

import android.graphics.drawable.Drawable;

import widget.quick.action.ActionItem;

/** The ActionItem under the name the details page uses. */
public class PopupMenuItem extends ActionItem {
    /**
     * Adds nothing; every argument goes straight to ActionItem.
     */
    public PopupMenuItem(String title, Drawable icon, boolean checkable, Listener listener) {
        super(title, icon, checkable, listener);
    }
}
