/*
 * Sets the OPDS screen's placeholder text for an empty-list area. It shows the loading text while
 * loading, the no-catalog text on the catalogs home, and the empty-feed text anywhere else.
 */
package app.core.ui.emptylist;

import app.core.ui.lists.ListLoader;

import android.widget.TextView;

import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** The OPDS screen's empty-list text. */
public class EmptyListController implements ListLoader {
    public final OpdsViewerActivity activity;
    public final TextView view;

    public EmptyListController(OpdsViewerActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void show(EmptyListArea area) {
        // The home is a current feed without a URL. With no current feed at all, the screen gets
        // the empty-feed text.
        boolean catalogsHome = activity.currentDocument != null && activity.currentDocument.url == null;
        view.setText(area == EmptyListArea.LOADING ? R.string.loading : catalogsHome ? R.string.opds_no_catalog : R.string.opds_empty);
    }
}
