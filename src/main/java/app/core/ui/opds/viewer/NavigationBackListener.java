package app.core.ui.opds.viewer;

import app.core.model.opds.OpdsFeed;

import android.view.View;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;

/**
 * The back button of the side panel goes back to the last navigation feed (the one it names),
 * leaving the feeds opened since.
 */
public class NavigationBackListener implements View.OnClickListener {
    public final OpdsViewerActivity activity;

    public NavigationBackListener(OpdsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OpdsFeed target = activity.lastNavigableDocument;
        while (target != null && activity.currentDocument != target && activity.backStack.size() > 0) {
            activity.onBackPressed();
        }
    }
}
