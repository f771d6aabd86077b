/*
 * Opens the search field through the activity's search controller when the menu item is clicked,
 * and always reports the click as handled.
 */
package app.reader.common.library.activities;

import android.view.MenuItem;

import com.ixrovel.android.library.activities.FilteredActivity;

/** The search menu item opens the search field. */
public class SearchMenuListener implements MenuItem.OnMenuItemClickListener {
    public final FilteredActivity<?, ?> activity;

    public SearchMenuListener(FilteredActivity<?, ?> activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.searchController.setSearchOpen(true);
        return true;
    }
}
