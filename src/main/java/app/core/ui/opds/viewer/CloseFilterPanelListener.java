/*
 * Closes the OPDS viewer's filter drawer when its button is tapped.
 */
package app.core.ui.opds.viewer;

import android.view.View;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;

/** Closes the OPDS screen's side panel. */
public class CloseFilterPanelListener implements View.OnClickListener {
    public final OpdsViewerActivity activity;

    public CloseFilterPanelListener(OpdsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The drawer controller exists only after InitViewerTask has run.
        activity.drawerController.setOpen(false);
    }
}
