/*
 * A toolbar subclass that forwards menu item clicks to its own listener type, finds an item's view
 * by id, and changes an item's icon.
 */
package com.ixrovel.android.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

/** The reader's toolbar: reports item clicks, finds and changes its buttons. */
public class Toolbar extends androidx.appcompat.widget.Toolbar {
    public interface OnToolbarListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnToolbarListener(OnToolbarListener listener) {
        // The listener's method is adapted into the superclass's menu item click listener, which
        // replaces any listener set before.
        setOnMenuItemClickListener(listener::onMenuItemClick);
    }

    public View findItemView(int itemId) {
        return findViewById(itemId);
    }

    public void setButtonDrawable(int itemId, int drawable) {
        MenuItem item = getMenu().findItem(itemId);
        // Ids that are not in the menu are ignored.
        if (item != null) {
            item.setIcon(drawable);
        }
    }
}
