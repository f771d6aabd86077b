package widget.quick.action;

import android.graphics.drawable.Drawable;

/** An entry of a drop-down menu: its title, its icon, and what a tap on it does. */
public class ActionItem {
    public final String title;
    public final Drawable icon;
    public final boolean checkable;
    public Listener listener;
    public boolean checked;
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
