/*
 * A gallery controller for featured rows on the OPDS screen. The constructor wires the screen's
 * click listener and its open and download actions. bindGallery wraps a bare href into a FEATURED
 * link titled after its source, then binds that link to the row view.
 */
package app.core.ui.opds.helpers;

import app.core.model.opds.OpdsLink;
import app.core.model.opds.OpdsLinks;
import app.core.model.opds.OpdsSource;
import app.core.ui.opds.loading.OpdsClientApi;
import app.reader.ui.opds.actions.OpdsDownloadAction;
import app.reader.ui.opds.actions.OpdsOpenAction;
import app.reader.ui.opds.gallery.OpdsGalleryController;

import android.view.View;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;

/** Fills a navigation feed's featured galleries, a row of books per featured feed. */
public class FeaturedViewFactory extends OpdsGalleryController {
    public FeaturedViewFactory(OpdsViewerActivity activity, OpdsClientApi clientApi) {
        super(activity, clientApi, true, null);
        itemClickListener = activity.createClickListener();
        openAction = new OpdsOpenAction(activity);
        downloadAction = new OpdsDownloadAction(activity, clientApi);
    }

    public void bindGallery(OpdsSource source, View view, String href) {
        // A null source gives a link without a title.
        bindGallery(new OpdsLink(href, OpdsLinks.FEATURED, null, source != null ? source.getTitle() : null), view, null);
    }
}
