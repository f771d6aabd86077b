/*
 * On resume, rebuilds the catalogs list if the kept catalogs changed while the viewer was away.
 */
package app.core.ui.opds.viewer;

import app.core.model.opds.OpdsFeed;

import com.ixrovel.android.opds.activities.OpdsHomeActivity;
import com.ixrovel.android.opds.activities.OpdsViewerActivity;

/** On return, the kept-catalogs list is remade if a catalog was kept meanwhile. */
public class ResumeTask implements Runnable {
    public final OpdsViewerActivity activity;

    public ResumeTask(OpdsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OpdsFeed shown = activity.currentDocument;
        // Only a shown feed without a url is treated as the catalogs list. The flag is cleared
        // before rebuilding so a second resume does not rebuild again.
        if (OpdsHomeActivity.catalogsChanged && shown != null && shown.url == null && activity.libraryManager != null) {
            OpdsHomeActivity.catalogsChanged = false;
            // The rebuilt list keeps the shown title and replaces the current document through
            // initDocument rather than being pushed.
            activity.initDocument(activity.libraryManager.getCatalogsFeed(shown.title));
        }
    }
}
