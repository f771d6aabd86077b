/*
 * Typing and submitting follow the same path. The text is stored on the screen; a null or empty
 * text clears the adapter's filter, and any other text builds the screen's search query and sets
 * it on the adapter. The subtitle is refreshed in both cases.
 */
package app.reader.common.library.activities;

import com.ixrovel.android.library.activities.FilteredActivity;
import com.lapism.searchview.SearchView;

import lib.common.document.Document;

/** The list shows the items matching the search text as it is typed. */
public class QueryTextListener implements SearchView.OnQueryTextListener {
    public final FilteredActivity<?, ?> activity;

    public QueryTextListener(FilteredActivity<?, ?> activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        apply(text);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        apply(text);
        return true;
    }

    private void apply(String text) {
        activity.searchQuery = text;
        if (text == null || text.isEmpty()) {
            activity.adapter.resetFilter(true);
        } else {
            search(activity, text);
        }
        activity.updateSubtitle();
    }

    /**
     * This generic helper binds the screen's wildcard document type to T, so the query from
     * createSearchQuery fits the adapter's setQuery.
     */
    private static <T extends Document> void search(FilteredActivity<T, ?> screen, String text) {
        screen.adapter.setQuery(screen.createSearchQuery(text), true);
    }
}
