/*
 * Wires up the OPDS viewer's helpers and then shows its first document. The address comes from the
 * "URL" extra or from the intent's data. With an address, the viewer loads it; without one, it
 * pushes the list of kept catalogs. The network config is created first because later helpers are
 * built from it. The fields set here must exist before loadUrl or pushDocument runs.
 */
package app.core.ui.opds.viewer;

import app.core.model.catalogs.CatalogManager;
import app.core.model.opds.OpdsCatalog;
import app.core.ui.emptylist.EmptyListController;
import app.core.ui.opds.helpers.FeaturedViewFactory;
import app.core.ui.opds.helpers.NetworkConfig;
import app.core.ui.opds.listeners.FeedActionHandler;
import app.core.ui.utils.drawer.DrawerController;
import app.reader.ui.opds.actions.OpdsDownloadAction;
import app.reader.ui.opds.actions.OpdsOpenAction;

import android.content.Intent;
import android.widget.TextView;

import com.ixrovel.android.opds.activities.OpdsHomeActivity;
import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.util.network.MnoHttpClient;

/** Once initialised, the OPDS screen opens its given address, else the kept catalogs. */
public class InitViewerTask implements Runnable {
    public final OpdsViewerActivity activity;

    public InitViewerTask(OpdsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = activity.getIntent();
        String url = intent.getStringExtra("URL");
        if (url == null && intent.getData() != null) {
            url = intent.getDataString().replaceFirst("^opds://", "http://");
        }
        boolean fromApp = intent.getBooleanExtra("FROM_IXROVEL", false);
        activity.networkConfig = new NetworkConfig(MnoHttpClient.getInstance());
        activity.libraryManager = new CatalogManager(activity.getApp().opdsCatalogs);
        activity.feedInfo = url != null ? activity.getApp().opdsCatalogs.findByUrl(url) : null;
        // Registration is offered only for an address opened from outside the app that is not
        // already a kept catalog.
        activity.needsLibraryRegistration = url != null && !fromApp && activity.feedInfo == null;
        // The Up button shows when the screen came from inside the app or is showing the catalogs
        // list.
        activity.showUpButton = fromApp || url == null;
        activity.drawerController = new DrawerController(activity.drawerLayout, activity.findViewById(R.id.filter_panel));
        activity.featuredViewFactory = new FeaturedViewFactory(activity, activity.networkConfig);
        TextView emptyView = activity.findViewById(R.id.empty_list_text);
        activity.emptyListListener = new EmptyListController(activity, emptyView);
        activity.bookRecyclerView.setEmptyView(emptyView);
        // One download action serves both EPUB and PDF links.
        OpdsDownloadAction download = new OpdsDownloadAction(activity, activity.networkConfig);
        activity.epubDownloadListener = download;
        activity.pdfDownloadListener = download;
        activity.linkClickListener = new OpdsOpenAction(activity);
        activity.documentHolder = new FeedActionHandler(activity);
        if (url != null) {
            activity.refreshFeedInfo();
            activity.loadUrl(url);
        } else {
            // The list is built fresh here, so the change flag that ResumeTask checks is cleared
            // first.
            OpdsHomeActivity.catalogsChanged = false;
            activity.pushDocument(activity.libraryManager.getCatalogsFeed(activity.getString(R.string.catalogs_title)));
        }
    }
}
