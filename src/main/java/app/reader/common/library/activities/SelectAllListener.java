/*
 * Passes the click to the helper's selectAll, which switches between selecting every item and
 * none, and reports the click as handled.
 */
package app.reader.common.library.activities;

import android.view.MenuItem;

/** The selection mode's "select all" item. */
public class SelectAllListener implements MenuItem.OnMenuItemClickListener {
    public final SelectionActionHelper helper;

    public SelectAllListener(SelectionActionHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        helper.selectAll();
        return true;
    }
}
