/*
 * Forwards a menu item click to the activity's menu-action handler by item id. The handler's
 * return value tells the menu whether the click was consumed.
 */
package app.reader.common.library.activities;

import android.view.MenuItem;

import com.ixrovel.android.library.activities.FilteredActivity;

/** The menu item opening the filter panel. */
public class NavigationListener implements MenuItem.OnMenuItemClickListener {
    public final FilteredActivity<?, ?> activity;

    public NavigationListener(FilteredActivity<?, ?> activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return activity.onMenuAction(item.getItemId());
    }
}
