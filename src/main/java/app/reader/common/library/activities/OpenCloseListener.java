/*
 * Reacts to the search view opening and closing by switching the separate search bar's visibility.
 * Both handlers return true, marking the event as handled.
 */
package app.reader.common.library.activities;

import com.ixrovel.android.library.activities.FilteredActivity;
import com.lapism.searchview.SearchView;

/** The open search field replaces the toolbar; closing it shows every item again. */
public class OpenCloseListener implements SearchView.OnOpenCloseListener {
    public final FilteredActivity<?, ?> activity;

    public OpenCloseListener(FilteredActivity<?, ?> activity) {
        this.activity = activity;
    }

    @Override
    public boolean onOpen() {
        activity.setSearchBarVisible(false);
        return true;
    }

    @Override
    public boolean onClose() {
        // Closing clears the stored query and the adapter's filter, then updates the subtitle so
        // the count matches the unfiltered list.
        activity.setSearchBarVisible(true);
        activity.searchQuery = null;
        activity.adapter.resetFilter(true);
        activity.updateSubtitle();
        return true;
    }
}
