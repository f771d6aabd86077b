/*
 * Makes the side panel's back button return to the last navigable feed by pressing back
 * repeatedly.
 */
package app.core.ui.opds.viewer;

import app.core.model.opds.OpdsFeed;

import android.view.View;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;

/** The side panel's back button returns to the navigation feed it names. */
public class NavigationBackListener implements View.OnClickListener {
    public final OpdsViewerActivity activity;

    public NavigationBackListener(OpdsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OpdsFeed target = activity.lastNavigableDocument;
        // The loop stops once the target is shown or the back stack is empty. A null target does
        // nothing.
        while (target != null && activity.currentDocument != target && activity.backStack.size() > 0) {
            activity.onBackPressed();
        }
    }
}
