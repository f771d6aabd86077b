/*
 * Shows an OPDS catalog feed and lets the user browse it, page through it and go back through
 * feeds shown earlier. loadUrl starts an OpdsLoaderTask with this activity as its callbacks;
 * pushDocument, createAdapter(feed), refreshFeedInfo and showBooks are the overrides that serve
 * those callbacks. initDocument rebuilds the screen for a feed in one of two modes: a book grid
 * with an optional facet list in the end drawer, or an entry list with featured galleries. Each
 * newly shown feed first pushes the previous one onto backStack, and onBackPressed pops and
 * redraws it, so currentDocument, backStack and lastNavigableDocument must change together. Only
 * one loader task is tracked at a time; starting another load, or going back, sets the old task's
 * cancelled flag.
 */
package com.ixrovel.android.opds.activities;

import app.core.model.catalogs.CatalogManager;
import app.core.model.opds.OpdsCatalog;
import app.core.model.opds.OpdsElement;
import app.core.model.opds.OpdsFacetFeed;
import app.core.model.opds.OpdsFacetGroup;
import app.core.model.opds.OpdsFeed;
import app.core.model.opds.OpdsLink;
import app.core.model.opds.OpdsLinks;
import app.core.model.opds.OpdsSource;
import app.core.ui.AppHelpers;
import app.core.ui.emptylist.EmptyListController;
import app.core.ui.library.dialogs.LoginDialogListener;
import app.core.ui.opds.helpers.FeaturedViewFactory;
import app.core.ui.opds.helpers.NetworkConfig;
import app.core.ui.opds.listeners.EntryClickHandler;
import app.core.ui.opds.listeners.FeedActionHandler;
import app.core.ui.opds.viewer.CloseFilterPanelListener;
import app.core.ui.opds.viewer.EntryClickListener;
import app.core.ui.opds.viewer.InitViewerTask;
import app.core.ui.opds.viewer.NavigationBackListener;
import app.core.ui.opds.viewer.ResumeTask;
import app.core.ui.opds.viewer.SearchCloseListener;
import app.core.ui.opds.viewer.SearchOpenListener;
import app.ui.search.SearchViewController;
import app.core.ui.utils.AndroidUtils;
import app.util.common.DeviceUtils;
import app.core.ui.utils.ThemeUtils;
import app.core.ui.utils.drawer.DrawerController;
import app.core.util.HttpUtils;
import app.feeds.core.store.data.DataStore;
import app.feeds.core.store.info.FeedInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.ads.AdView;
import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.android.opds.utils.OpdsLoaderTask;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.android.view.MnoLinearLayoutManager;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.opds.model.OpdsEntry;
import com.ixrovel.util.network.MnoHttpClient;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as both the adapters' load-more listener for paging and the loader task's callbacks; the
 * two adapters and both recycler views are rebuilt or rebound on every initDocument.
 */
public class OpdsViewerActivity extends MnoActivity implements OpdsFeedRecyclerViewAdapter.OnLoadMoreListener, OpdsLoaderTask.OpdsActivityCallbacks {
    /**
     * Receives each shown feed in initDocument and is set as the buy-button listener of every
     * adapter bound here.
     */
    public FeedActionHandler documentHolder;
    /**
     * Catalog being browsed: its name is the fallback title, and it is handed to each loader task.
     */
    public OpdsCatalog feedInfo;
    /**
     * Title and description for the infos dialog; the infos item is hidden when this is null or
     * the description is empty.
     */
    public FeedInfo feedInfoDisplay;
    public DrawerController drawerController;
    /**
     * These three handlers are copied into every adapter by bindAdapter.
     */
    public EntryClickHandler pdfDownloadListener;
    public EntryClickHandler epubDownloadListener;
    public EntryClickHandler linkClickListener;
    public OpdsFeedRecyclerViewAdapter bookAdapter;
    @BindView(R.id.google_ads)
    public AdView adView;
    public DataStore dataStore;
    public EmptyListController emptyListListener;
    /**
     * Featured link list last rendered into featuredPanel, compared by identity so the same list
     * object is not inflated twice.
     */
    public List<OpdsLink> featuredList;
    public FeaturedViewFactory featuredViewFactory;
    @BindView(R.id.featured_container)
    public View featuredContainer;
    @BindView(R.id.featured_panel)
    public ViewGroup featuredPanel;
    @BindView(R.id.book_container)
    public View bookContainer;
    @BindView(R.id.book_gridview)
    public EmptyRecyclerView bookRecyclerView;
    @BindView(R.id.filter_panel_close)
    public View collectionPanelClose;
    @BindView(R.id.main_panel)
    public ViewGroup mainPanel;
    /**
     * Navigable feed nearest the top of backStack, or null; drives the back header and its title.
     */
    public OpdsFeed lastNavigableDocument;
    /**
     * When set, the next feed shown is added to the catalog list, and the flag is cleared whether
     * or not the add succeeded.
     */
    public boolean needsLibraryRegistration;
    public OpdsFeedRecyclerViewAdapter navigationAdapter;
    @BindView(R.id.listview)
    public EmptyRecyclerView navigationRecyclerView;
    @BindView(R.id.navigation_back)
    public ImageButton navigationBackButton;
    @BindView(R.id.navigation_title)
    public TextView navigationTitle;
    public NetworkConfig networkConfig;
    public OpdsFeed currentDocument;
    /**
     * Row checked for the last followed navigation or web link; it is unchecked before another row
     * is checked.
     */
    public Checkable selectedNavItem;
    public boolean showUpButton;
    /**
     * Feeds shown earlier, newest on top; created in onCreate before any load can push to it.
     */
    public Stack<OpdsFeed> backStack;
    /**
     * Running loader or null; resetCurrentTask clears it without cancelling.
     */
    public OpdsLoaderTask loaderTask;
    public CatalogManager libraryManager;
    public SearchViewController searchToolbar;
    /**
     * Last link with rel "search" seen in any feed; it is kept when a later feed has none, so the
     * search item stays visible.
     */
    public OpdsLink searchLink;
    public static final int DEFAULT_CODE = 0;

    public void openBookInfos(OpdsEntry opdsEntry) {
        startActivity(OpdsBookInfosActivity.createIntent(this, opdsEntry));
    }

    /**
     * Scans the stack from bottom to top, so the last match, the navigable feed nearest the top,
     * wins; the result is null when no stacked feed is navigable. Called after a pop, because the
     * popped feed may have been the one recorded.
     */
    public final void updateLastNavigable() {
        this.lastNavigableDocument = null;
        Iterator<OpdsFeed> it = this.backStack.iterator();
        while (it.hasNext()) {
            OpdsFeed next = it.next();
            if (next.isNavigable()) {
                this.lastNavigableDocument = next;
            }
        }
    }

    /**
     * Prefers the current feed's trimmed title and falls back to the catalog name when that title
     * is blank or absent; with both blank it returns null. For example, title "  " with catalog
     * name "Books" yields "Books".
     */
    public String getFeedTitle() {
        String documentTitle;
        OpdsElement document = this.currentDocument;
        if (document != null) {
            documentTitle = StringUtils.trimToNull(document.title);
        } else {
            documentTitle = null;
        }
        OpdsCatalog catalog = this.feedInfo;
        String catalogName = catalog != null ? StringUtils.trimToNull(catalog.getName()) : null;
        return documentTitle == null ? catalogName : documentTitle;
    }

    public View.OnClickListener createClickListener() {
        return new EntryClickListener(this);
    }

    public void toggleNavigationDrawer() {
        // Opens the drawer on large screens and closes it on others.
        this.drawerController.setOpen(AndroidUtils.isLargeScreen());
    }

    /**
     * Shared by toolbar menu selection and onClick; unknown ids return false so
     * onOptionsItemSelected can defer to the superclass. The home item finishes the activity
     * instead of popping backStack.
     */
    public final boolean handleMenuItem(int itemId) {
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.menu_search) {
            this.searchToolbar.setSearchOpen(true);
            return true;
        } else if (itemId == R.id.open_navigation_panel) {
            this.drawerController.toggle();
            return true;
        } else if (itemId != R.id.infos) {
            return false;
        } else {
            FeedInfo info = this.feedInfoDisplay;
            // Relies on feedInfoDisplay being non-null; onPrepareOptionsMenu keeps the infos item
            // hidden when it is null.
            AppHelpers.Dialogs.showFeedInfo(this, info.title, info.description, null);
            return true;
        }
    }

    /**
     * A null entry or a header row does nothing, and a book opens its details. Otherwise the first
     * navigation link is loaded in this viewer, or failing that the first web link is opened
     * through openUrl; with neither, a toast reports the failure. Only link-following moves the
     * checked row.
     */
    public final void onEntryClicked(OpdsEntry opdsEntry, Checkable checkable) {
        if (opdsEntry != null) {
            if (opdsEntry.isHeader) {
                return;
            }
            if (opdsEntry.isBook()) {
                openBookInfos(opdsEntry);
                return;
            }
            List<OpdsLink> navigationLinks = opdsEntry.getLinks().navigationLinks;
            if (navigationLinks.size() > 0) {
                Checkable previous = this.selectedNavItem;
                if (previous != null) {
                    previous.setChecked(false);
                }
                if (checkable != null) {
                    checkable.setChecked(true);
                }
                this.selectedNavItem = checkable;
                loadUrl(navigationLinks.get(0).href);
                return;
            }
            List<OpdsLink> webLinks = opdsEntry.getLinks().webLinks;
            if (webLinks.size() > 0) {
                Checkable previous = this.selectedNavItem;
                if (previous != null) {
                    previous.setChecked(false);
                }
                if (checkable != null) {
                    checkable.setChecked(true);
                }
                this.selectedNavItem = checkable;
                String href = webLinks.get(0).href;
                String documentTitle = this.currentDocument.title;
                AppHelpers.Dialogs.openUrl(href, this);
                return;
            }
            showToast(R.string.failed_to_find_a_link, Toast.LENGTH_SHORT);
        }
    }

    public void pushCurrentDocument() {
        // Does nothing before the first feed has been shown.
        OpdsFeed document = this.currentDocument;
        if (document != null) {
            // The navigable record is updated before the push, so lastNavigableDocument matches
            // the new stack top.
            if (document.isNavigable()) {
                this.lastNavigableDocument = this.currentDocument;
            }
            this.backStack.push(this.currentDocument);
        }
    }

    @Override
    public void pushDocument(OpdsFeed feed) {
        pushCurrentDocument();
        initDocument(feed);
    }

    /**
     * Overridable factory; every call here passes navigation true for the drawer list and false
     * for the book grid.
     */
    public OpdsFeedRecyclerViewAdapter createAdapter(MnoActivity mnoActivity, Context context, OpdsFeed feed, OpdsFeedRecyclerViewAdapter.OnLoadMoreListener onLoadMoreListener, boolean navigation) {
        return new OpdsFeedRecyclerViewAdapter(mnoActivity, context, feed, onLoadMoreListener, navigation);
    }

    /**
     * Copies the activity's shared handlers into the adapter and attaches it; each adapter gets
     * its own new EntryClickListener.
     */
    public final void bindAdapter(RecyclerView recyclerView, OpdsFeedRecyclerViewAdapter opdsFeedRecyclerViewAdapter) {
        opdsFeedRecyclerViewAdapter.pdfDownloadListener = this.pdfDownloadListener;
        opdsFeedRecyclerViewAdapter.epubDownloadListener = this.epubDownloadListener;
        opdsFeedRecyclerViewAdapter.linkClickListener = this.linkClickListener;
        opdsFeedRecyclerViewAdapter.buyButtonListener = this.documentHolder;
        recyclerView.setAdapter(opdsFeedRecyclerViewAdapter);
        opdsFeedRecyclerViewAdapter.itemClickListener = createClickListener();
    }

    @Override
    public OpdsFeedRecyclerViewAdapter createAdapter(OpdsFeed feed) {
        return feed.isBookFeed() ? this.bookAdapter : this.navigationAdapter;
    }

    /**
     * Rebuilds the whole screen for a feed: search item, one-time catalog registration, back
     * header, then book mode or navigation mode, and finally the action bar. It neither pushes nor
     * pops backStack; callers do that beforehand.
     */
    public void initDocument(OpdsFeed feed) {
        feed.isBookFeed();
        feed.getLinks().featuredLinks.size();
        this.currentDocument = feed;
        OpdsLink foundSearchLink = null;
        // The first link with rel "search" wins.
        Iterator<OpdsLink> it = feed.getLinks().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            OpdsLink next = it.next();
            if ("search".equals(next.rel)) {
                foundSearchLink = next;
                break;
            }
        }
        if (foundSearchLink != null) {
            this.searchLink = foundSearchLink;
        }
        MenuItem searchItem = this.toolbar.getMenu().findItem(R.id.menu_search);
        boolean hasSearch = this.searchLink != null;
        // The menu may not be inflated yet, so the item can be missing.
        if (searchItem != null) {
            searchItem.setVisible(hasSearch);
        }
        this.documentHolder.document = feed;
        if (this.needsLibraryRegistration) {
            // The catalog is registered from the feed's own title and URL, and the home screen is
            // flagged only when addCatalog reports a change.
            if (this.libraryManager.addCatalog(new OpdsCatalog(feed.title, feed.url))) {
                OpdsHomeActivity.catalogsChanged = true;
            }
            this.needsLibraryRegistration = false;
        }
        // The back header is hidden when no stacked feed is navigable.
        ThemeUtils.setVisibleIf(this.navigationBackButton, this.lastNavigableDocument != null);
        ThemeUtils.setText(this.navigationTitle, this.lastNavigableDocument != null ? this.lastNavigableDocument.title : null);
        // For book feeds the end drawer (gravity 8388613) stays locked closed (mode 1) unless
        // there is a non-empty navigation list: the facets of this feed.
        if (feed.isBookFeed()) {
            // Facet groups are shown as a navigation list beside the books
            if (feed.getLinks().facetGroups.size() > 0) {
                OpdsSource source = feed.source;
                List<OpdsFacetGroup> groups = feed.getLinks().facetGroups;
                OpdsFacetFeed facetFeed = new OpdsFacetFeed(source);
                facetFeed.title = getString(R.string.filter);
                // A group with a title adds a header row followed by one indented row per link; a
                // group without a title adds only its links. For a group "Language" with links A
                // and B the list reads: header "Language", "    A", "    B".
                for (OpdsFacetGroup group : groups) {
                    if (!StringUtils.isEmpty(group.title)) {
                        OpdsEntry header = new OpdsEntry();
                        header.title = group.title;
                        header.isHeader = true;
                        facetFeed.getEntries().add(header);
                    }
                    for (OpdsLink link : group) {
                        OpdsEntry entry = new OpdsEntry();
                        entry.title = "    " + link.title;
                        entry.links = new OpdsLinks(Collections.singletonList(link));
                        // Each row keeps its link's active flag, so the current facet can be
                        // marked.
                        entry.activeFacet = link.activeFacet;
                        facetFeed.getEntries().add(entry);
                    }
                }
                facetFeed.setUrl(this.currentDocument.url);
                OpdsFeedRecyclerViewAdapter navigationFeedAdapter = createAdapter(this, this.navigationRecyclerView.getContext(), facetFeed, this, true);
                this.navigationAdapter = navigationFeedAdapter;
                bindAdapter(this.navigationRecyclerView, navigationFeedAdapter);
            }
            showBooks();
            // Book mode always rebinds the grid to the new feed.
            OpdsFeedRecyclerViewAdapter booksAdapter = createAdapter(this, this.bookRecyclerView.getContext(), feed, this, false);
            this.bookAdapter = booksAdapter;
            bindAdapter(this.bookRecyclerView, booksAdapter);
            MenuItem navigationItem = this.toolbar.getMenu().findItem(R.id.open_navigation_panel);
            // The drawer counts as having navigation only when this feed has facets and the facet
            // adapter holds entries; a navigationAdapter left over from an earlier feed is
            // ignored.
            OpdsFeedRecyclerViewAdapter opdsFeedRecyclerViewAdapter = feed.getLinks().facetGroups.size() > 0 ? this.navigationAdapter : null;
            boolean noNavigation = opdsFeedRecyclerViewAdapter == null || opdsFeedRecyclerViewAdapter.getEntryCount() == 0;
            boolean hasNavigation = !noNavigation;
            if (navigationItem != null) {
                navigationItem.setVisible(hasNavigation);
            }
            if (noNavigation) {
                this.drawerController.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
            } else {
                this.drawerController.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                // On small screens the unlocked drawer is closed; large screens keep its current
                // state.
                if (!AndroidUtils.isLargeScreen()) {
                    this.drawerController.setOpen(false);
                }
            }
        } else {
            if (feed.getLinks().featuredLinks.size() > 0) {
                List<OpdsLink> featuredLinks = feed.getLinks().featuredLinks;
                int size = feed.getLinks().featuredLinks.size();
                // Galleries are rebuilt only when the link list is a different object from the one
                // last rendered; otherwise the existing gallery views are kept.
                if (!(featuredLinks == this.featuredList || size <= 0)) {
                    this.featuredPanel.removeAllViews();
                    for (OpdsLink link : feed.getLinks().featuredLinks) {
                        FeaturedViewFactory factory = this.featuredViewFactory;
                        // Each featured link gets its own gallery container, bound to that link's
                        // href.
                        View view = factory.inflater.inflate(R.layout.opds_gallery_container, this.featuredPanel, false);
                        factory.bindGallery(feed.source, view, link.href);
                        this.featuredPanel.addView(view);
                    }
                    this.featuredList = featuredLinks;
                }
            }
            List<OpdsLink> currentFeatured = feed.getLinks().featuredLinks;
            // A null featured list counts as zero.
            int featuredCount = currentFeatured != null ? currentFeatured.size() : 0;
            ThemeUtils.setVisibleIf(this.featuredContainer, featuredCount > 0);
            OpdsFeedRecyclerViewAdapter navigationFeedAdapter = createAdapter(this, this.navigationRecyclerView.getContext(), feed, this, true);
            this.navigationAdapter = navigationFeedAdapter;
            bindAdapter(this.navigationRecyclerView, navigationFeedAdapter);
            // The grid is shown for a navigation feed only with no featured galleries on a small
            // screen; otherwise the book container is hidden and the previous bookAdapter stays as
            // it was.
            boolean showBookList = featuredCount == 0 && !AndroidUtils.isLargeScreen();
            if (showBookList) {
                OpdsFeedRecyclerViewAdapter booksAdapter = createAdapter(this, this.bookRecyclerView.getContext(), feed, this, false);
                this.bookAdapter = booksAdapter;
                bindAdapter(this.bookRecyclerView, booksAdapter);
            }
            ThemeUtils.setVisibleIf(this.bookContainer, showBookList);
            // On small screens an open drawer is closed when a navigation feed is shown.
            if (!AndroidUtils.isLargeScreen()) {
                View view = this.drawerController.drawerView;
                DrawerLayout drawerLayout = this.drawerLayout;
                if (drawerLayout != null && drawerLayout.isDrawerOpen(view)) {
                    this.drawerController.setOpen(false);
                }
            }
        }
        refreshFeedInfo();
        // The toolbar is laid out again only when the drawer button exists as a view, since its
        // visibility may have just changed.
        if (this.toolbar.findViewById(R.id.open_navigation_panel) != null) {
            this.toolbar.requestLayout();
        }
    }

    @Override
    public EmptyListArea getEmptyListArea() {
        return EmptyListArea.SEARCH_EMPTY_RESULT;
    }

    public void loadUrl(String url) {
        loadUrl(url, false);
    }

    /**
     * Asks for credentials. On connect they are saved for url, then the same url is reloaded with
     * the original loadMore flag. Register opens siteUrl, and cancel does nothing. A non-empty
     * siteUrl selects the custom login layout; otherwise the standard login dialog is shown.
     */
    public void onAuthenticationRequired(final String url, final String siteUrl, final boolean loadMore) {
        LoginDialogListener listener = new LoginDialogListener() {
            @Override
            public void onConnect(String login, String password) {
                MnoHttpClient httpClient = OpdsViewerActivity.this.networkConfig.httpClient;
                // The lock on the shared client serializes this credential write with any other
                // code that synchronizes on the same client.
                synchronized (httpClient) {
                    HttpUtils.saveCredentials(httpClient.credentials, url, login, password);
                }
                OpdsViewerActivity.this.loadUrl(url, loadMore);
            }

            @Override
            public void onRegister(String login, String password) {
                AppHelpers.Dialogs.openUrl(siteUrl, OpdsViewerActivity.this);
            }

            @Override
            public void onCancel() {
            }
        };
        if (!HttpUtils.isEmpty(siteUrl)) {
            AppHelpers.Dialogs.showCustomLoginDialog(this, R.layout.dialog_opds_login, R.string.login_required, R.string.please_enter_login_and_password, R.string.connect, R.string.cancel_label, listener);
            return;
        }
        AppHelpers.Dialogs.showLoginDialog(this, R.string.login_required, R.string.please_enter_login_and_password, R.string.connect, R.string.cancel_label, 0, listener);
    }

    @Override
    public void onLoadingFailed() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.backStack = new Stack<>();
        setContentView(R.layout.opds_viewer_main);
        int color = ThemeUtils.getThemeColor(this, R.attr.filterPanelTextColor);
        ThemeUtils.tintImage((ImageView) this.collectionPanelClose, color);
        ThemeUtils.setOnClickListener(this.collectionPanelClose, new CloseFilterPanelListener(this));
        ThemeUtils.setOnClickListener(this.navigationBackButton, new NavigationBackListener(this));
        this.navigationRecyclerView.setLayoutManager(new MnoLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.bookRecyclerView.setGridLayoutManager(RecyclerView.VERTICAL, R.dimen.ListGridViewColumnWidth, 1);
        View toolbarContainer = findViewById(R.id.toolbar_container);
        this.searchToolbar = new SearchViewController(this, new SearchOpenListener(this, toolbarContainer), new SearchCloseListener(this, toolbarContainer));
        this.searchToolbar.bindSearchView();
        runAfterApplicationInitialized(new InitViewerTask(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_opds, menu);
        ThemeUtils.tintMenu(menu, ThemeUtils.getThemeColor(this, R.attr.actionBarMenuColor));
        return true;
    }

    @Override
    public void onLoadMore(OpdsFeed feed) {
        if (feed != null && feed.getNextLink() != null) {
            loadUrl(feed.getNextLink().href, true);
        }
    }

    @Override
    public void onBackPressed() {
        if (!(this.backStack.size() > 0)) {
            super.onBackPressed();
            return;
        }
        OpdsLoaderTask opdsLoaderTask = this.loaderTask;
        if (opdsLoaderTask != null) {
            opdsLoaderTask.cancelled.set(true);
        }
        OpdsFeed previous = this.backStack.pop();
        updateLastNavigable();
        initDocument(previous);
    }

    /**
     * Lets plain views carrying menu item ids trigger the same actions as the menu.
     */
    public void onClick(View view) {
        handleMenuItem(view.getId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return handleMenuItem(menuItem.getItemId()) || super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem infosItem = menu.findItem(R.id.infos);
        FeedInfo info = this.feedInfoDisplay;
        boolean hasInfos = StringUtils.isNotEmpty(info != null ? info.description : null);
        if (infosItem != null) {
            infosItem.setVisible(hasInfos);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume work also waits until the application is initialized.
        runAfterApplicationInitialized(new ResumeTask(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshFeedInfo();
    }

    @Override
    public void refreshFeedInfo() {
        this.actionBar.setTitle(getFeedTitle());
        ActionBar bar = this.actionBar;
        OpdsFeed document = this.currentDocument;
        String quantityString;
        if (document != null && document.isBookFeed()) {
            Integer total = this.currentDocument.totalResults;
            Integer count = Math.max((total == null ? 0 : total.intValue()), this.currentDocument.getEntries().size());
            quantityString = getResources().getQuantityString(R.plurals.plural_nb_books, count.intValue(), count);
        } else {
            quantityString = null;
        }
        bar.setSubtitle(quantityString);
        // The up button is only ever enabled here, never disabled.
        if (this.showUpButton) {
            this.actionBar.setDisplayHomeAsUpEnabled(true);
        }
        EmptyListController controller = this.emptyListListener;
        // The empty-list area comes from getEmptyListArea, which subclasses can override.
        if (controller != null) {
            controller.show(getEmptyListArea());
        }
    }

    @Override
    public void resetCurrentTask() {
        this.loaderTask = null;
    }

    @Override
    public void showBooks() {
        ThemeUtils.setVisible(this.bookContainer);
        ThemeUtils.setGone(this.featuredContainer);
    }

    /**
     * Any previous task is cancelled and replaced. The new task runs with loadMore, which marks the
     * result as a further page of the current feed.
     */
    @Override
    public void loadUrl(String url, boolean loadMore) {
        OpdsLoaderTask opdsLoaderTask = this.loaderTask;
        if (opdsLoaderTask != null) {
            opdsLoaderTask.cancelled.set(true);
        }
        // Each load starts from the LOADING empty-list area and carries the current catalog and
        // network configuration.
        this.loaderTask = new OpdsLoaderTask(url, loadMore, this, this.emptyListListener, this.feedInfo, this.networkConfig, this, true, EmptyListArea.LOADING);
        this.loaderTask.start();
    }

    @Override
    public String getTrackingName() {
        return "OpdsViewer";
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_opds;
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_close;
    }

    /**
     * The extras are read under the keys "URL" and "FROM_IXROVEL".
     */
    public static Intent createIntent(Activity activity, String url) {
        Intent intent = new Intent(activity, OpdsViewerActivity.class);
        // The extra under "FROM_IXROVEL" is always true for intents built here.
        intent.putExtra("URL", url);
        intent.putExtra("FROM_IXROVEL", true);
        return intent;
    }
}
