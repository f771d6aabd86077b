/*
 * Holds one menu entry; title, icon and checkability are fixed once built, while the listener,
 * checked state and view id stay writable.
 */
package widget.quick.action;

import android.graphics.drawable.Drawable;

/** A drop-down menu entry: title, icon, and what a tap does. */
public class ActionItem {
    public final String title;
    public final Drawable icon;
    public final boolean checkable;
    public Listener listener;
    public boolean checked;
    /**
     * Zero means DropDownMenu.show leaves the row without an id of its own.
     */
    public int viewId;

    public interface Listener {
        void onClick(ActionItem item);
    }

    public ActionItem(String title, Drawable icon, boolean checkable, Listener listener) {
        this.title = title;
        this.icon = icon;
        this.checkable = checkable;
        this.listener = listener;
    }
}
