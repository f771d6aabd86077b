/*
 * Shows the book library as a filtered and sortable list, built on the generic filtered activity
 * and backed by the shared book store and book holder. On creation it registers receivers for
 * store-load and file-progress broadcasts and builds the add-book popup. A launch or new intent
 * flagged as coming from a book download stores a RefreshLibraryTask as the pending task; that
 * task resets search and filters and sorts by addition date. The base class calls its overrides to
 * get filter, sort, layout and column choices. Sharing, deleting and cloud actions work on the
 * current selection and then clear it or refresh the UI.
 */
package com.ixrovel.android.library.activities;

import app.util.AppServices;
import app.core.android.events.ImportNotifier;
import app.core.android.library.callbacks.BookItemFactory;
import app.core.android.library.callbacks.DownloadCallback;
import app.core.android.library.callbacks.ItemChangePayload;
import app.core.android.library.callbacks.ResumeAction;
import app.core.android.library.callbacks.StoreCallback;
import app.core.android.library.callbacks.StoreLoadCallback;
import app.core.android.library.cloud.callbacks.CloudCallbacks;
import app.library.task.BookDeleteTask;
import app.core.android.library.manager.Deleter;
import app.library.task.LibDataManager;
import app.core.android.library.manager.selection.BookSelectionController;
import app.core.android.library.manager.selection.SelectionController;
import app.reader.ui.library.reader.ReaderIntents;
import app.core.android.library.model.ShareRequest;
import app.core.android.library.model.SortOrder;
import app.reader.common.library.sort.SortOption;
import app.core.android.library.model.search.BookSearchQuery;
import app.reader.ui.library.launch.ActivityLauncher;
import app.core.android.library.popup.AddBookPopup;
import app.core.android.library.ui.adapters.BookAdapter;
import app.core.android.library.ui.adapters.ItemAdapter;
import app.core.android.sharing.items.BookShareItem;
import app.core.android.sharing.items.ShareItem;
import app.core.android.util.ReceiverRegistration;
import app.core.android.util.share.ShareUtils;
import app.data.BaseManager;
import app.core.search.SearchQuery;
import app.core.sync.events.SyncEvent;
import app.core.sync.SyncResult;
import app.docs.core.collection.sort.AuthorSortKey;
import app.docs.core.collection.sort.DateSortKey;
import app.docs.core.collection.sort.LastAccessSortKey;
import app.docs.core.collection.sort.RatingSortKey;
import app.docs.core.collection.sort.SeriesSortKey;
import app.docs.core.collection.sort.TitleSortKey;
import app.model.core.cache.stores.ItemStore;
import app.docs.core.collection.store.StoreHolder;
import app.docs.core.library.books.BookLibrary;
import app.model.core.docs.handlers.DocumentLibrary;

import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.android.library.model.Origin;
import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.android.library.ui.adapters.BookViewHolder;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.library.fragment.FilterBookFragment;
import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.library.filter.BookFilterCategory;
import com.ixrovel.library.filter.BookStockCollection;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Displays the library and allows its navigation
 */
public class LibraryActivity extends FilteredActivity<BookInfos, BookFilterCategory> implements CloudCallbacks, BookAdapter.FilterListener {
    /**
     * Each sort order pairs a key string, a label resource and a sort key. The trailing flag is
     * true for date, rating and last-access and false for title, author and series.
     */
    public static final SortOrder<BookInfos> seriesSort =
            new SortOrder<>("series", R.string.by_series, new SeriesSortKey("serie"), false);
    public static final SortOrder<BookInfos> lastAccessSort =
            new SortOrder<>("last_access", R.string.last_access_date,
                    new LastAccessSortKey<>(), true);
    public static final SortOrder<BookInfos> dateSort =
            new SortOrder<>("date", R.string.by_addition_date,
                    new DateSortKey<>(), true);
    public static final SortOrder<BookInfos> ratingSort =
            new SortOrder<>("rating", R.string.by_rating,
                    new RatingSortKey("ratings_title"), true);
    public static final SortOrder<BookInfos> authorSort =
            new SortOrder<>("author", R.string.by_author, new AuthorSortKey("author_label"), false);
    public static final SortOrder<BookInfos> titleSort =
            new SortOrder<>("title", R.string.by_title, new TitleSortKey<>(true, "title_label"), false);
    public static boolean initialized = false;
    /**
     * Title comes first, so getDefaultComparator returns the title sort, and getSortComparators
     * lists the options in this order.
     */
    public final SortOrder<BookInfos>[] sortOrders =
            new SortOrder[]{titleSort, authorSort, seriesSort, ratingSort, dateSort, lastAccessSort};
    /**
     * Built in onCreate; onMenuAction shows it for the add button, so it is only usable after
     * creation.
     */
    public AddBookPopup addPopup;
    /**
     * Set to a RefreshLibraryTask by onCreate or onNewIntent when the intent carries the
     * FROM_DOWNLOAD_BOOK_TASK extra.
     */
    public Runnable pendingRunnable;
    /**
     * Copied into each adapter when it is created, so a later change reaches only adapters created
     * afterwards.
     */
    public boolean showCovers;

    public LibraryActivity() {
        this(MnoActivityType.Library);
    }

    public LibraryActivity(MnoActivityType mnoActivityType) {
        super(mnoActivityType, false);
    }

    @Override
    public boolean isCloudPlanAvailable() {
        return getCloudPrefs().isSyncEnabled();
    }

    @Override
    public void refreshItem(int id) {
        // Looks the book up by id in the book store. Only a found book is mapped to its adapter
        // position and reported as changed, with an ItemChangePayload of 100; an unknown id does
        // nothing.
        BookInfos book = (BookInfos) getDocumentLibrary().getItem(id);
        if (book != null) {
            int itemPosition = adapter.getPosition(book);
            adapter.notifyItemChanged(itemPosition, new ItemChangePayload(100));
        }
    }

    @Override
    public DocumentType getDocumentType() {
        return DocumentType.BOOK;
    }

    @Override
    public void shareItems() {
        String title = getString(R.string.share_books_label);
        List<ShareItem> items = new ArrayList<>();

        Set<BookInfos> books = getSelectedItems();
        ShareRequest ret;
        // One book gets its share text without a separator. Any other count, including zero, takes
        // the loop: two books give a subject built for a count of 2 and two entries, each ending
        // in the dashed line. An empty selection yields empty text and no share items.
        if (books.size() == 1) {
            BookInfos bookInfos = (BookInfos) books.toArray()[0];
            BookShareItem book = new BookShareItem(bookInfos.getIdentifier());
            items.add(book);
            String subject = ShareUtils.buildSubject(this, books.size(), getString(R.string.share_books_label));

            final String text = buildShareText(bookInfos, false);
            ret = new ShareRequest(subject, text, items, title, BookShareItem.class);
        } else {
            StringBuilder text = new StringBuilder();

            for (BookInfos bookInfos : books) {
                BookShareItem book = new BookShareItem(bookInfos.getIdentifier());
                text.append(buildShareText(bookInfos, true));
                items.add(book);
            }
            String subject = ShareUtils.buildSubject(this, books.size(), getString(R.string.share_books_label));
            ret = new ShareRequest(subject, text.toString(), items, title, BookShareItem.class);
        }
        ShareUtils.share(this, ret);
        selectionActionHelper.clearSelection();

    }

    @Override
    public void updateCloudFilter() {
        // After the base update, refreshes the sync status and hides the store server sync button.
        super.updateCloudFilter();

        refreshSyncStatus();
        setViewVisible(R.id.store_server_synchro_btn, false);
    }

    /**
     * The text is "- title", a newline, then the author indented by two spaces when one is set.
     * With addSeparator true, a dashed separator line follows.
     */
    public final String buildShareText(BookInfos bookInfos, boolean addSeparator) {
        // Example with separator: title "A" and author "B" give "- A", a newline, "  B", a newline
        // and the dashed line. With no author, the newline after the title is kept and no author
        // text follows.
        StringBuilder b = new StringBuilder("- ");
        b.append(bookInfos.getTitle()).append("\n");
        if (bookInfos.author != null) {
            b.append("  ").append(bookInfos.author);
        }

        if (addSeparator) {
            b.append("\n- - - - - - - - - - - - - - - - - - - - - - - - - -\n");
        }
        return b.toString();
    }

    @Override
    public DocumentLibrary getDocumentLibrary() {
        // The shared book store, used by refreshItem for lookups and by createAdapter for the item
        // factory.
        return AppComponents.stores.bookStore;
    }

    @Override
    public boolean onMenuAction(int menuId) {
        // The add button opens the popup anchored on that button and consumes the action; every
        // other id goes to the base class.
        if (menuId == R.id.library_add_btn) {
            addPopup.show(findViewById(R.id.library_add_btn));
            return true;
        }
        return super.onMenuAction(menuId);
    }

    public static void notifyMustRefresh() {
    }

    @Override
    public int getBottomMenuResId() {
        return R.menu.toolbar_library;
    }

    @Override
    public void onFilterSelected(String filter, boolean showPanel) {
        // "BOOK_METADATA" hides the search panel and applies the filter with hideFilterTask.
        // "BOOK" passes showPanel through and applies it with reloadTask. Any other value does
        // nothing.
        if ("BOOK_METADATA".equals(filter)) {
            updateFilter(false);
            applyFilter(filter, hideFilterTask);
        } else if ("BOOK".equals(filter)) {
            updateFilter(showPanel);
            applyFilter(filter, reloadTask);
        }
    }

    /**
     * Does nothing when no filter fragment is attached. Otherwise it sets search visibility, and
     * only when showing the panel does it clear the old filter and open the panel. The fragment
     * must be a FilterBookFragment or the cast throws.
     */
    public final void updateFilter(boolean showPanel) {
        FilterBookFragment fragment = (FilterBookFragment) filterFragment;
        if (fragment != null) {
            fragment.setSearchVisible(showPanel);
            if (showPanel) {
                fragment.clearFilter();
                fragment.setPanelVisible(true);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.library_main;
    }

    @Override
    public int getTitleResId() {
        return R.string.library_title;
    }

    @Override
    public ItemAdapter<BookInfos, BookViewHolder> createAdapter(final List<BookInfos> items) {
        // The cover store comes from the manager, so getManager must return a LibDataManager here
        // or the cast throws.
        BookItemFactory factory = new BookItemFactory<>(this, getDocumentLibrary(), this);
        BookAdapter ret = new BookAdapter(factory, selectionActionHelper, this, this, getItemLayout(), items, ((LibDataManager) getManager()).coverStore, selectionTracker);
        ret.showCovers = showCovers;
        ret.notifyDataSetChanged();
        return ret;
    }

    @Override
    public SelectionController<BookInfos> getCloudManager() {
        // Builds a fresh controller on every call from the selection at that moment, with
        // refreshUIAndExitSelectionMode as its completion callback.
        return new BookSelectionController(getSelectedItems(), getManager(), this, this::refreshUIAndExitSelectionMode);
    }

    @Override
    public int getItemLayout() {
        // The three thumbnail sizes share one layout. The detail view and any type not listed fall
        // back to the details layout.
        switch (getViewType()) {
            case ListGridView:
                return R.layout.library_bookinfos_list;
            case ThumbnailGridViewBig:
            case ThumbnailGridViewMedium:
            case ThumbnailGridViewSmall:
                return R.layout.library_bookinfos_thumbnail;
            case ListDetailGridView:
            default:
                return R.layout.library_bookinfos_details;
        }
    }

    public void notifyCoversChanged() {
    }

    @Override
    public StoreHolder<BookInfos> getDocumentHandler() {
        return AppComponents.stores.bookHolder;
    }

    @Override
    public void notifyDoSync() {
        synchronize();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is inspected; a result other than RESULT_OK is logged with its
        // code.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                for (String id : AppInviteInvitation.getInvitationIds(resultCode, data)) {
                }
            } else {
                Log.e("LibraryActivity", "onActivityResult: sending invitation has failed! Result: " + resultCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.currentTimeMillis();

        super.onCreate(savedInstanceState);

        // Store-load broadcasts are routed to a StoreLoadCallback bound to this activity.
        register(new ReceiverRegistration(this, new StoreLoadCallback(this), new IntentFilter("com.ixrovel.android.library.services.INTENT_STORE_LOAD_NOTIFY")));

        BookLibrary bookLibrary = AppComponents.stores.bookStore;
        // File-progress broadcasts go to a receiver that works against the book store and reports
        // through a DownloadCallback.
        DownloadBookBroadcastReceiver downloadReceiver = new DownloadBookBroadcastReceiver(bookLibrary, new DownloadCallback(this));
        register(new ReceiverRegistration(this, downloadReceiver, new IntentFilter("INTENT_STORED_FILE_PROGRESS_NOTIFY")));

        // Coming from a book download: the library is refreshed once ready
        if (getIntent().getBooleanExtra("FROM_DOWNLOAD_BOOK_TASK", false)) {
            pendingRunnable = new RefreshLibraryTask(null);
        }

        // Fails creation early with a NullPointerException when there is no manager; a manager of
        // another type fails the cast instead.
        Objects.requireNonNull((LibDataManager) getManager());
        ImportNotifier notifier = AppComponents.notifier;
        // Built after the receivers and uses the shared import notifier.
        addPopup = new AddBookPopup(this, this, null, notifier);
        System.currentTimeMillis();
    }

    @Override
    public void onFilterTypeChanged(FilterFragment.FilterType type, Origin origin) {
        super.onFilterTypeChanged(type, origin);

        // For shared documents, the adapter's synchroStates is set to every SynchroState value and
        // the adapter is refreshed with its current items.
        if (type == FilterFragment.FilterType.SHARED_DOCUMENTS) {
            ItemAdapter<BookInfos, ?> bookAdapter = (ItemAdapter<BookInfos, ?>) adapter;
            bookAdapter.synchroStates = EnumSet.allOf(SynchroState.class);
            bookAdapter.refreshWith(bookAdapter.items);
        }
    }

    @Override
    public void onImportFinished(boolean hasMeta) {
        // Reloads the items, refreshes the fragment, notifies the list and reapplies the current
        // view type, in that order.
        setItems(getItems());
        refreshFragment();
        notifyDataSetChanged();
        setupViewType(viewType);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Same check as in onCreate, so an activity that is reused for a new intent also gets the
        // refresh after a download.
        if (intent.getBooleanExtra("FROM_DOWNLOAD_BOOK_TASK", false)) {
            pendingRunnable = new RefreshLibraryTask(null);
        }
    }

    @Override
    public void onPause() {
        System.currentTimeMillis();

        super.onPause();

        System.currentTimeMillis();
    }

    public void onRefreshSharedBooks(SyncEvent sender, SyncResult result) {
        // Returns early while finishing. The shared collection is reselected with FROM_SYSTEM
        // origin only when it is the collection currently selected.
        if (isFinishing()) return;
        FilterBookFragment filterFragment = (FilterBookFragment) this.filterFragment;
        if (filterFragment.hasSelectedCollection()) {
            ACollection collection = filterFragment.collection;
            if (collection != null && collection.id == BookStockCollection.COLLECTION_SHARED.id) {
                filterFragment.selectCollection(collection, Origin.FROM_SYSTEM);
            }
        }
    }

    public void onRefreshSharedBooksFailed() {
        Log.w("LibraryActivity", "Failed to refresh shared books");
    }

    @Override
    public void onResume() {
        super.onResume();

        // ResumeAction is deferred until the application has finished initializing.
        runAfterApplicationInitialized(new ResumeAction(this));
    }

    @Override
    public List<SortOption<BookInfos>> getSortComparators() {
        // The series order is left out when AppServices.fileUtils reports it is not available. In
        // that case the result holds five options: title, author, rating, date and last access.
        List<SortOption<BookInfos>> result = new ArrayList<>();
        for (SortOrder<BookInfos> order : sortOrders) {
            boolean exposeSortOrder = true;
            if (!AppServices.fileUtils.isAvailable() && "series".equals(order.key)) {
                exposeSortOrder = false;
            }
            if (exposeSortOrder) {
                result.add(order);
            }
        }
        return result;
    }

    @Override
    public SortOrder<BookInfos> getDefaultComparator() {
        return sortOrders[0];
    }

    @NonNull
    @Override
    public BookDeleteTask getDeleter() {
        // Returns a new task on every call; it clears the selection through its callback and
        // reports through a StoreCallback.
        return new BookDeleteTask(this, selectionActionHelper::clearSelection, new StoreCallback(this));
    }

    @Override
    public void showCloudLogin() {
        cloudHelper.showLogin();
    }

    /**
     * Resets the search and filters, then sorts the library by addition date.
     */
    public class RefreshLibraryTask implements Runnable {
        public RefreshLibraryTask(StoreLoadCallback unused) {

        }

        @Override
        public void run() {
            // While a search is being restored, the adapter is marked filtered and refreshed
            // before the search bar and panels change.
            if (restoringSearch) {
                adapter.setFiltered(true);
                notifyDataSetChanged();
            }

            setSearchBarVisible(true);
            searchController.setSearchOpen(false);
            setFilterPanelVisible(false);
            final FilterBookFragment filterBookFragment = (FilterBookFragment) filterFragment;
            // Reapplies the fragment's current filter with system origin, which requires
            // filterFragment to be a FilterBookFragment.
            filterBookFragment.refresh(filterBookFragment.currentFilter, Origin.FROM_SYSTEM);
            // The date sort and its order flag are set before savePreferences and
            // restorePreferences run, so both calls see the date sort and not the previous order.
            setSortComparator(dateSort);
            setCurrentSortOrder(true);
            savePreferences();
            restorePreferences();
        }
    }

    @Override
    public void onActivateCloudAccount() {

    }

    @Override
    public void onDisableCloudAccount() {

    }

    @Override
    public EmptyListArea getDefaultEmptyArea() {
        return EmptyListArea.LIBRARY;
    }

    @Override
    public FilterFragment getFilterFragment() {
        return (FilterBookFragment) filterFragment;
    }

    @Override
    public int getColumnWidth(ViewType viewType) {
        // The width follows the current view type from getViewType. List and detail types share
        // the list column width.
        switch (getViewType()) {
            case ThumbnailGridViewSmall:
                return R.dimen.ThumbnailGridViewSmallColumnWidth;
            case ThumbnailGridViewMedium:
                return R.dimen.ThumbnailGridViewMediumColumnWidth;
            case ThumbnailGridViewBig:
                return R.dimen.ThumbnailGridViewBigColumnWidth;
            default:
                return R.dimen.ListGridViewColumnWidth;
        }
    }

    @Override
    public SearchQuery<BookInfos> createSearchQuery(String filter) {
        // The filter is upper-cased before the query is built, so it must not be null.
        filter = filter.toUpperCase();
        return new BookSearchQuery(filter);
    }

    @Override
    public String getActivityName() {
        return "Library";
    }

    @Override
    public void openDocument(BookInfos doc) {
        notifyMustRefresh();
        // Starts the reader for the book through ActivityLauncher, with the intent tagged with the
        // Library activity type.
        ActivityLauncher.start(ReaderIntents.create(this, doc, MnoActivityType.Library));
    }

}
