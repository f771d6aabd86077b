/*
 * Home tab with a currently-reading section, a recently-added section, a hidden recent-notes
 * fragment, an OPDS gallery and a list of pending shared books. onCreate wires the fragments and
 * views. Most setup runs later as tasks passed to runAfterApplicationInitialized, such as
 * HomeInitTask, RefreshTask, ResumeTask, ReloadBooksTask and LoadUrlTask. The shared feed loads on
 * an io thread, and createAdapter then decides whether the shared area and the more button are
 * shown. Each new OPDS URL load first marks the previous task as cancelled.
 */
package com.ixrovel.android.home;

import app.engine.core.model.callback.ActionCallback;
import app.model.data.library.manager.BookManager;
import app.core.model.opds.OpdsCatalog;
import app.core.model.opds.OpdsFeed;
import app.core.model.opds.OpdsLink;
import app.cloud.sync.CloudSyncManager;
import app.util.AppServices;
import app.reader.ui.home.AutoImportClickListener;
import app.reader.ui.home.DownloadProgressListener;
import app.reader.ui.home.GalleryItemClickListener;
import app.reader.ui.home.HomeInitTask;
import app.reader.ui.home.HomeListenerToken;
import app.reader.ui.home.HomeSectionFragment;
import app.reader.ui.home.LoadUrlTask;
import app.reader.ui.home.ManualImportClickListener;
import app.reader.ui.home.MoreSharesClickListener;
import app.reader.ui.home.PendingSharesTitleClickListener;
import app.reader.ui.home.RefreshTask;
import app.reader.ui.home.ReloadBooksTask;
import app.reader.ui.home.ResumeTask;
import app.reader.ui.home.SharedBookClickListener;
import app.reader.ui.home.SharedFeedConsumer;
import app.reader.ui.home.SharedFeedLoader;
import app.reader.ui.home.actions.CloudAccountAction;
import app.reader.ui.home.actions.SharedBookAction;
import app.reader.ui.home.actions.SharedBookCloudAction;
import app.reader.ui.home.actions.SharedBookDownloadAction;
import app.reader.ui.home.shared.SharedBooksAdapter;
import app.core.main.startup.library.BookImporter;
import app.reader.ui.library.books.adapter.BookListAdapter;
import app.reader.ui.library.data.LoadTask;
import app.reader.ui.library.launch.ActivityLauncher;
import app.reader.ui.library.payload.ProgressPayload;
import app.reader.ui.library.reader.ReaderIntents;
import app.reader.ui.library.sync.imports.ImportListener;
import app.reader.ui.library.welcome.WelcomeImportController;
import app.reader.ui.opds.actions.OpdsDownloadAction;
import app.reader.ui.opds.actions.OpdsOpenAction;
import app.reader.ui.opds.gallery.OpdsGalleryConfig;
import app.reader.ui.opds.gallery.OpdsGalleryController;
import app.reader.ui.panels.EmptyListPanel;
import app.reader.ui.thumbnails.BookThumbnailAdapter;
import app.reader.ui.util.ReceiverLifecycleBinder;
import app.core.ui.utils.ThemeUtils;
import app.appdata.config.AppConfig;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.library.activities.DownloadBookBroadcastReceiver;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.android.library.activities.TabbedActivity;
import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.android.opds.utils.OpdsLoaderTask;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.android.view.MnoLinearLayoutManager;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.opds.model.OpdsType;
import com.ixrovel.util.network.MnoHttpClient;
import com.ixrovel.util.network.NetworkUtils;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class HomeActivity extends TabbedActivity implements BookListAdapter.Handler, OpdsLoaderTask.OpdsActivityCallbacks, OpdsFeedRecyclerViewAdapter.OnLoadMoreListener, CloudAccountAction.Callback {
    /**
     * Static so a refresh can be requested through notifyMustRefresh without a HomeActivity
     * instance.
     */
    public static boolean mustRefresh;
    public ViewGroup galleryWrapper;
    public OpdsGalleryController galleryAdapter;
    public HomeRecentlyAddedBooksFragment recentBooksFragment;
    public HomeReadingFragment readingFragment;
    public HomeRecentlyAddedNotesFragment recentNotesFragment;
    public OpdsGalleryConfig opdsConfig;
    public CloudSyncManager bookStore;
    public EmptyListPanel sharedBooksPanel;
    /**
     * Holds the reading and recently-added fragments in that order; the notes fragment is left
     * out, so loops over sections never touch it.
     */
    public List<HomeSectionFragment> sections;
    public WelcomeImportController welcomeController;
    public EmptyRecyclerView sharedBooksList;
    /**
     * Marked cancelled by loadUrl before each new load and set to null by resetCurrentTask.
     */
    public OpdsLoaderTask currentTask;
    public Button moreSharesButton;
    public View addManuallyView;
    public View sharedBooksArea;
    public View galleryView;

    @Override
    public int getBookItemLayout() {
        return R.layout.home_book_item;
    }

    @Override
    public String getScreenName() {
        return "Home";
    }

    @Override
    public int getTitleResId() {
        return R.string.home_title;
    }

    public static void notifyMustRefresh() {
        mustRefresh = true;
    }

    public HomeActivity() {
        super(MnoActivityType.Home);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_main;
    }

    @Override
    public int getInitialTab() {
        return 0;
    }

    @Override
    public DocumentType getDocumentType() {
        return DocumentType.BOOK;
    }

    @Override
    public ActionCallback<BookInfos> getBookCallback() {
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.bookStore = getApp().cloudSyncManager;
        View welcomePanel = findViewById(R.id.home_welcome_panel);
        // The welcome panel starts hidden; setWelcomePanelVisibility at the end of onCreate
        // decides whether it shows.
        ThemeUtils.setGone(welcomePanel);
        // Layouts without a welcome panel skip the import buttons, and welcomeController stays
        // null for them.
        if (welcomePanel != null) {
            View addAutomatically = welcomePanel.findViewById(R.id.add_automatically);
            ThemeUtils.setVisible(addAutomatically, AppConfig.isAutoImportAvailable());
            addAutomatically.setOnClickListener(new AutoImportClickListener(this));
            this.addManuallyView = welcomePanel.findViewById(R.id.add_manually);
            if (this.addManuallyView != null) {
                this.addManuallyView.setOnClickListener(new ManualImportClickListener(this));
            }
            SyncListener syncListener = new SyncListener(null);
            BookImporter importer = libraryContext.importer;
            this.welcomeController = new WelcomeImportController(this, syncListener, null, importer);
        }
        this.sections = new ArrayList();
        // Sections are added in the order reading, then recently added, which is also the order
        // initHomeSections binds them.
        HomeReadingFragment homeReadingFragment = (HomeReadingFragment) getSupportFragmentManager().findFragmentById(R.id.home_currently_reading_fragment);
        this.readingFragment = homeReadingFragment;
        this.sections.add(homeReadingFragment);
        HomeRecentlyAddedBooksFragment homeRecentlyAddedBooksFragment = (HomeRecentlyAddedBooksFragment) getSupportFragmentManager().findFragmentById(R.id.home_last_added_fragment);
        this.recentBooksFragment = homeRecentlyAddedBooksFragment;
        this.sections.add(homeRecentlyAddedBooksFragment);
        this.recentNotesFragment = (HomeRecentlyAddedNotesFragment) getSupportFragmentManager().findFragmentById(R.id.home_last_added_notes_fragment);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // The notes fragment exists in the layout but is hidden through a committed transaction.
        beginTransaction.hide(this.recentNotesFragment);
        beginTransaction.commit();
        this.galleryWrapper = (ViewGroup) findViewById(R.id.opds_gallery_wrapper);
        EmptyRecyclerView emptyRecyclerView = (EmptyRecyclerView) findViewById(R.id.listview_sharedbooks);
        this.sharedBooksList = emptyRecyclerView;
        emptyRecyclerView.setLayoutManager(new MnoLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Adapters and loading for the sections wait until the application has finished
        // initializing.
        runAfterApplicationInitialized(new HomeInitTask(this));
        setWelcomePanelVisibility();
        BookManager bookManager = libraryContext.storage.bookManager;
        // The receiver is registered for the stored-file progress action through a lifecycle
        // binder, so its registration follows the activity lifecycle.
        DownloadBookBroadcastReceiver downloadBookBroadcastReceiver = new DownloadBookBroadcastReceiver(bookManager, new DownloadProgressListener(this));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("INTENT_STORED_FILE_PROGRESS_NOTIFY");
        addLifecycleObserver(new ReceiverLifecycleBinder(this, downloadBookBroadcastReceiver, intentFilter));
    }

    @Override
    public void refreshDisplay() {
        refreshAfterInit();
    }

    @Override
    public void reloadFeed() {
        loadFeed();
    }

    public final void refreshAfterInit() {
        runAfterApplicationInitialized(new RefreshTask(this));
    }

    /** Binds the home sections and the shared books area once the application is ready. */
    public final void initHomeSections() {
        // Each section gets the welcome-panel check as its data-changed callback, and its adapter
        // is attached before loadData so loaded items have somewhere to go.
        for (HomeSectionFragment section : this.sections) {
            section.onDataChanged = this::setWelcomePanelVisibility;
            BookThumbnailAdapter thumbnailAdapter = section.createThumbnailAdapter(this);
            section.recyclerView.setAdapter(thumbnailAdapter);
            section.loadData();
        }
        setWelcomePanelVisibility();
        // The gallery view is looked up once and kept for later calls.
        if (this.galleryView == null) {
            this.galleryView = findViewById(R.id.opds_gallery);
        }
        initOpdsGallery();
        View sharedBooks = findViewById(R.id.opds_shared_books);
        this.sharedBooksArea = sharedBooks;
        // Not every layout has a shared-books area; without one, no empty-list panel is attached.
        if (sharedBooks != null) {
            EmptyListPanel panel = new EmptyListPanel(this, this.sharedBooksArea, EmptyListArea.PENDING_SHARES_RESULT);
            this.sharedBooksPanel = panel;
            this.sharedBooksList.setEmptyView(panel.getView());
        }
        ThemeUtils.setOnClickListener((TextView) findViewById(R.id.title_pending_sharing), new PendingSharesTitleClickListener(this));
        this.moreSharesButton = (Button) findViewById(R.id.more_pending_shares);
        ThemeUtils.setOnClickListener(this.moreSharesButton, new MoreSharesClickListener(this));
        // The more button starts hidden; createAdapter shows it only when the feed has more
        // results than are listed.
        ThemeUtils.setGone(this.moreSharesButton);
    }

    public void setWelcomePanelVisibility() {
        // The panel shows when either section has no books, and the title only when nothing is
        // being read. For example, with 2 reading and 0 recent, the panel shows but the title does
        // not.
        ThemeUtils.setVisible(findViewById(R.id.home_welcome_panel), readingFragment.getBookCount() <= 0 || recentBooksFragment.getBookCount() <= 0);
        ThemeUtils.setVisible(findViewById(R.id.home_welcome_title), !(readingFragment.getBookCount() > 0));
    }

    @Override
    public EmptyListArea getEmptyListArea() {
        return EmptyListArea.PENDING_SHARES_RESULT;
    }

    public void loadUrl(String url) {
        loadUrl(url, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK reloads the shared feed and is not passed on to super.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadFeed();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // After a configuration change, each section's items are rebound and its list laid out
        // again.
        for (HomeSectionFragment section : this.sections) {
            RecyclerView.Adapter adapter = section.recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            section.recyclerView.requestLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dataLoader is locked so its current task is cancelled and its data cleared together.
        synchronized (this.dataLoader) {
            LoadTask loadTask = this.dataLoader.currentTask;
            if (loadTask != null) {
                loadTask.cancel();
            }
            this.dataLoader.clear();
        }
        // The cloud controller is paused only once the application is initialized.
        runAfterApplicationInitialized(cloudController::pause);
    }

    @Override
    public void onResume() {
        super.onResume();
        runAfterApplicationInitialized(new ResumeTask(this));
    }

    @Override
    public void onLoadingDataFinished() {
        runAfterApplicationInitialized(new ReloadBooksTask(this));
    }

    @Override
    public void openDocument(BookInfos bookInfos) {
        ActivityLauncher.start(ReaderIntents.create(this, bookInfos, MnoActivityType.Home));
    }

    @Override
    public void onOpdsSectionSelected(String section, boolean userSelected) {
        // Only the BOOK section triggers a reload.
        if ("BOOK".equals(section)) {
            refreshTab(section, new ReloadBooksTask(this));
        }
    }

    public final void initOpdsGallery() {
        List list;
        boolean showGallery = true;
        // Up to three home-gallery catalogs are used; with none, the first gallery catalog is
        // used; with neither, the list is empty. For example, 5 home-gallery catalogs give the
        // first 3.
        List<OpdsCatalog> catalogs = getApp().opdsCatalogs.getCatalogs(true, OpdsType.HOME_GALLERY);
        if (catalogs.size() > 0) {
            list = catalogs.subList(0, Math.min(catalogs.size(), 3));
        } else {
            List galleryCatalogs = getApp().opdsCatalogs.getCatalogs(false, OpdsType.GALLERY);
            if (galleryCatalogs.size() > 0) {
                list = Collections.singletonList(galleryCatalogs.get(0));
            } else {
                list = Collections.emptyList();
            }
        }
        // The gallery is hidden in offline mode or when no catalog was found.
        if (AppServices.networkInfo.isOfflineMode() || list.isEmpty()) {
            showGallery = false;
        }
        boolean connected = NetworkUtils.instance.isConnected();
        // Old containers are removed first, so repeated calls do not stack galleries.
        this.galleryWrapper.removeAllViews();
        if (connected && showGallery) {
            // The controller is created once and reused by later calls.
            createGalleryAdapter();
            for (OpdsCatalog catalog : (List<OpdsCatalog>) list) {
                OpdsGalleryController controller = this.galleryAdapter;
                OpdsLink link = catalog.getLink();
                // Each catalog gets its own container, inflated with the controller's inflater and
                // bound to the catalog's link and title.
                View view = controller.inflater.inflate(R.layout.opds_gallery_container, this.galleryWrapper, false);
                controller.bindGallery(link, view, catalog.title);
                this.galleryWrapper.addView(view);
            }
        }
        ThemeUtils.setVisible(this.galleryWrapper, connected && showGallery);
    }

    public final void createGalleryAdapter() {
        // Built lazily so the click listener and actions are set up only once.
        if (this.galleryAdapter == null) {
            OpdsGalleryController controller = new OpdsGalleryController(this, this.opdsConfig, true, null);
            this.galleryAdapter = controller;
            controller.itemClickListener = new GalleryItemClickListener(this);
            controller.openAction = new OpdsOpenAction(this);
            controller.downloadAction = new OpdsDownloadAction(this, this.opdsConfig);
        }
    }

    public final void loadFeed() {
        // The shared area stays hidden until createAdapter finds items in a newly loaded feed.
        ThemeUtils.setGone(this.sharedBooksArea);
        if (isOnline()) {
            SharedFeedLoader loader = new SharedFeedLoader(this);
            // defer runs the loader only on subscription, on an io thread. The consumer runs on
            // the main thread, and bindToLifecycle ties the subscription to the activity
            // lifecycle.
            Observable.defer(loader).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SharedFeedConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        }
    }

    @Override
    public void pushDocument(OpdsFeed feed) {
        initDocument(feed);
    }

    public void initDocument(OpdsFeed feed) {
        OpdsFeedRecyclerViewAdapter adapter = createAdapter(feed);
        this.sharedBooksList.setAdapter(adapter);
        // The shared-book click listener is set on each new adapter after it is attached.
        adapter.itemClickListener = new SharedBookClickListener(this);
    }

    @Override
    public void loadUrl(String url, boolean loadMore) {
        Log.i("HomeActivity", "Load opds url " + url);
        OpdsLoaderTask opdsLoaderTask = this.currentTask;
        if (opdsLoaderTask != null) {
            // The previous task is cancelled before the new load is
            // queued.
            opdsLoaderTask.cancelled.set(true);
        }
        // The load itself also waits for application initialization.
        runAfterApplicationInitialized(new LoadUrlTask(this, url, loadMore));
    }

    @Override
    public void onLoadMore(OpdsFeed feed) {
        // Loading more follows the feed's next link with loadMore set to true.
        loadUrl(feed.getNextLink().href, true);
    }

    @Override
    public void resetCurrentTask() {
        this.currentTask = null;
    }

    @Override
    public void showCloudLogin() {
        cloudController.showLogin();
    }

    @Override
    public void onActivateCloudAccount() {
    }

    @Override
    public void onDisableCloudAccount() {
    }

    @Override
    public void onLoadingFailed() {
    }

    @Override
    public void refreshFeedInfo() {
    }

    @Override
    public void showBooks() {
    }

    @Override
    public void onItemUpdated(int bookId) {
        // Unknown ids return null and update nothing.
        BookInfos bookInfos = getApp().books.findById(bookId);
        if (bookInfos != null) {
            for (BookListAdapter adapter : Arrays.asList(new BookListAdapter[]{this.recentBooksFragment.booksAdapter, this.readingFragment.booksAdapter})) {
                // Both the recently-added and reading adapters get a ProgressPayload of 100 for
                // this book's position.
                adapter.notifyItemChanged(adapter.indexOf(bookInfos), new ProgressPayload(100));
            }
        }
    }

    @Override
    public OpdsFeedRecyclerViewAdapter createAdapter(OpdsFeed feed) {
        // The activity is passed as context, handler and load-more listener, and the three actions
        // share the OPDS config's HTTP client.
        SharedBooksAdapter adapter = new SharedBooksAdapter(this, this, feed, this);
        MnoHttpClient httpClient = this.opdsConfig.httpClient;
        SharedBookAction itemAction = new SharedBookAction(this, this, httpClient);
        SharedBookCloudAction cloudAction = new SharedBookCloudAction(this, this, httpClient);
        SharedBookDownloadAction downloadAction = new SharedBookDownloadAction(this, this, httpClient);
        adapter.itemAction = itemAction;
        adapter.cloudAction = cloudAction;
        adapter.downloadAction = downloadAction;
        // The shared area shows only when the adapter has at least one item.
        ThemeUtils.setVisible(this.sharedBooksArea, adapter.getTotalCount() != 0);
        Button button = this.moreSharesButton;
        boolean hasMore = false;
        // A null totalResults counts as 0, so the button stays hidden; with 10 items listed and 25
        // total results, the button shows.
        if (adapter.getTotalCount() < (feed.totalResults == null ? Integer.valueOf(0) : feed.totalResults).intValue()) {
            hasMore = true;
        }
        ThemeUtils.setVisible(button, hasMore);
        return adapter;
    }

    /**
     * Links import results back to the home screen; the token is not used.
     */
    public class SyncListener implements ImportListener {
        public SyncListener(HomeListenerToken token) {
        }

        @Override
        public void notifyDoSync() {
        }

        @Override
        public void onImportFinished(boolean imported) {
            // Each finished import schedules a refresh of the home display.
            HomeActivity.this.refreshAfterInit();
        }
    }
}
