/*
 * Hides the toolbar container while the search field is open and shows it again when the field
 * closes.
 */
package app.core.ui.opds.viewer;

import app.core.ui.utils.ThemeUtils;

import android.view.View;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.lapism.searchview.SearchView;

/** The open search field takes the toolbar's place. */
public class SearchOpenListener implements SearchView.OnOpenCloseListener {
    public final OpdsViewerActivity activity;
    public final View toolbarContainer;

    public SearchOpenListener(OpdsViewerActivity activity, View toolbarContainer) {
        this.activity = activity;
        this.toolbarContainer = toolbarContainer;
    }

    @Override
    public boolean onOpen() {
        ThemeUtils.setGone(toolbarContainer);
        // Returning true reports the event as handled.
        return true;
    }

    @Override
    public boolean onClose() {
        // SearchCloseListener also shows the container when a query closes the field from code.
        ThemeUtils.setVisible(toolbarContainer);
        return true;
    }
}
