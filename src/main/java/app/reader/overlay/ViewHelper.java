/*
 * Sets the selected state of a toolbar item's view by id; an item the toolbar cannot find is
 * skipped.
 */
package app.reader.overlay;

import android.view.View;

import com.ixrovel.android.library.view.Toolbar;

/** Small changes to the reader toolbar's buttons. */
public class ViewHelper {
    public static void updateButton(Toolbar toolbar, int itemId, boolean selected) {
        View button = toolbar.findItemView(itemId);
        if (button != null) {
            button.setSelected(selected);
        }
    }
}
