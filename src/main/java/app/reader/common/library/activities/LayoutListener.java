/*
 * A one-shot global layout listener. It waits until the toolbar has a real height and the search
 * container exists, gives the container that height as its minimum, then unregisters itself.
 */
package app.reader.common.library.activities;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ixrovel.android.library.activities.FilteredActivity;

/** Once the toolbar is laid out, the search field takes its height. */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FilteredActivity<?, ?> activity;

    public LayoutListener(FilteredActivity<?, ?> activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View toolbar = activity.toolbar;
        ViewGroup search = activity.searchController.searchContainer;
        // Layout passes that run before measurement report a height of 0; returning here keeps the
        // listener registered for a later pass.
        if (toolbar.getHeight() == 0 || search == null) {
            return;
        }
        search.setMinimumHeight(toolbar.getHeight());
        toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
