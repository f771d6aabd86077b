package com.ixrovel.android.library;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import app.core.android.events.ImportNotifier;
import app.core.android.library.model.search.BookSearchQuery;
import app.core.android.util.share.ShareUtils;
import app.io.AppDirectories;
import app.library.task.*;
import app.reader.common.library.sort.SortOption;
import app.reader.ui.library.reader.ReaderIntents;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.ebookreader.model.*;
import com.hw.cookie.synchro.model.*;
import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.library.activities.*;
import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.android.library.model.*;
import com.ixrovel.android.library.services.DownloadBooksServices;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.cloud.model.EndUserSubscription;

import java.io.*;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The library screen's jobs, then its sort, search, filter and delete rules. */
public class LibraryActivityTest extends LibraryTestBase {
    @Test
    public void browseShowsTheBooksAndTheirCountOrTheEmptyArea() throws Exception {
        LibraryActivity library = open();
        View empty = library.findViewById(R.id.empty_list_text);
        assertEquals(View.VISIBLE, empty.getVisibility());
        add("Dune", "Frank Herbert");
        add("Emma", "Jane Austen");
        // Rows are written straight to the store, so the page sees them only after this notice.
        new ImportNotifier().notifyLibraryChanged(app);
        waitFor(() -> library.adapter.getItemCount() == 2);
        assertEquals(List.of("Dune", "Emma"), titles(library));
        assertEquals("2 items", library.infoItemsText.getText().toString());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void theViewModeChangesTheLayoutAndIsKept() throws Exception {
        add("Dune", "Frank Herbert");
        LibraryActivity library = open();
        tap(library, R.id.view_btn);
        tapPopupEntry(app.getString(R.string.view_covers_big));
        assertEquals(R.layout.library_bookinfos_thumbnail, library.adapter.itemLayout);
        // The pause stores the view mode, and a new page opens with it.
        controller.pause();
        assertEquals(ViewType.ThumbnailGridViewBig, open().viewType);
    }

    @Test
    public void sortingByAKeyAndFlippingTheOrderIsKept() throws Exception {
        add("Persuasion", "Jane Austen");
        add("Dune", "Frank Herbert");
        add("Anathem", "Neal Stephenson");
        LibraryActivity library = open();
        assertEquals(List.of("Anathem", "Dune", "Persuasion"), titles(library));
        library.sortCriteriaButton.performClick();
        tapPopupEntry(app.getString(R.string.by_author));
        // Authors compare as stored, first name first: Frank, Jane, Neal.
        assertEquals(List.of("Dune", "Persuasion", "Anathem"), titles(library));
        library.orderCheckBox.performClick();
        // The pause stores the sort, and the fresh page reads it back reversed.
        controller.pause();
        assertEquals(List.of("Anathem", "Persuasion", "Dune"), titles(open()));
    }

    @Test
    public void searchFiltersTheListAndAVoiceResultSetsTheQuery() throws Exception {
        add("Dune", "Frank Herbert");
        add("Emma", "Jane Austen");
        LibraryActivity library = open();
        library.mainToolbar.getMenu().performIdentifierAction(R.id.menu_search, 0);
        // The search view opens only after the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(library.searchController.searchView.isSearchOpen());
        library.searchController.searchView.setQuery("austen", false);
        assertEquals(List.of("Emma"), titles(library));
        ArrayList<String> spoken = new ArrayList<>(List.of("dune"));
        // Child 1 of the search view is the voice button.
        library.searchController.searchView.getChildAt(1).performClick();
        Intent mic = shadowOf(library).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, mic.getAction());
        // The spoken result replaces the typed query.
        shadowOf(library).receiveResult(mic, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, spoken));
        assertEquals(List.of("Dune"), titles(library));
    }

    @Test
    public void theFilterPanelShowsACollectionAndTheCloudFilterItsStates() throws Exception {
        BookInfos dune = add("Dune", "Frank Herbert");
        add("Emma", "Jane Austen");
        app.library.bookSynchroDao.setState(add("Anathem", "Neal Stephenson").id, SynchroState.REMOTE);
        LibraryActivity library = open();
        AppComponents.stores.bookHolder.addToCollection(AppComponents.stores.bookHolder.createCollection("Novels"), dune);
        library.onMenuAction(R.id.open_navigation_panel);
        library.filterFragment.setPanelVisible(true);
        ViewGroup list = library.filterFragment.getView().findViewById(R.id.filter_list);
        // The collection row is found by its text because the list is built at run time.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView && ((TextView) list.getChildAt(i)).getText().toString().equals("Novels")) {
                list.getChildAt(i).performClick();
            }
        }
        assertEquals(List.of("Dune"), titles(library));
        assertEquals("Collections / Novels", library.mainToolbar.getSubtitle().toString());
        library.filterFragment.getView().findViewById(R.id.filter_all).performClick();
        assertEquals(3, library.adapter.getItemCount());

        tap(library, R.id.filter_cloud);
        tapPopupEntry(app.getString(R.string.cloud_local_label));
        shadowOf(app).getLatestPopupWindow().dismiss();
        assertEquals(List.of("Anathem"), titles(library));
    }

    @Test
    public void aLongPressStartsTheSelectionWhichSurvivesARotation() throws Exception {
        add("Dune", "Frank Herbert");
        add("Emma", "Jane Austen");
        LibraryActivity library = open();
        row(library, 0).performLongClick();
        row(library, 1).performClick();
        assertNotNull(library.supportActionMode);
        // Recreation must keep both the selected positions and the action mode.
        controller.recreate();
        waitFor(() -> true);
        assertEquals(List.of(0, 1), controller.get().selectionTracker.getSelectedPositions());
        assertNotNull(controller.get().supportActionMode);
    }

    @Test
    public void deletingBooksRemovesTheirRowsFilesAndCachedCovers() throws Exception {
        BookInfos dune = add("Dune", "Frank Herbert");
        add("Emma", "Jane Austen");
        // The cached cover path repeats the book file's absolute path under the cover cache
        // folder. An empty file is enough, since only its existence is checked.
        File cover = new File(AppDirectories.coverCacheDir, dune.getFile().getAbsolutePath());
        cover.getParentFile().mkdirs();
        new FileOutputStream(cover).close();
        LibraryActivity library = open();
        row(library, 0).performLongClick();
        tap(library, R.id.delete);
        answer(BUTTON_POSITIVE);
        waitFor(() -> library.adapter.getItemCount() == 1);
        assertEquals(List.of("Emma"), titles(library));
        assertEquals(0, count("SELECT COUNT(*) FROM document WHERE id = ?1", dune.id) + count("SELECT COUNT(*) FROM document_metadata WHERE document_id = ?1", dune.id));
        assertFalse(dune.getFile().exists() || cover.exists());
        // The loading dialog is gone by now, so the list of all shown dialogs is searched.
        assertTrue("the loading dialog showed", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MaterialDialog));
    }

    @Test
    public void deletingAnnotationsRemovesThem() throws Exception {
        BookInfos dune = add("Dune", "Frank Herbert");
        LibraryActivity library = open();
        Annotation note = new Annotation();
        note.documentId = dune.id;
        // Inserted with SQL so that the note's id matches a real row.
        note.id = (int) app.library.dataStore.database.insert("note", "INSERT INTO note (document_id, text) VALUES (?1, ?2)", new Object[]{dune.id, "spice"});
        List<Object> removed = new ArrayList<>();
        new AnnotationDeleteTask(library, () -> { }, removed::add).perform(Collections.singleton(note));
        answer(BUTTON_POSITIVE);
        waitFor(() -> removed.size() == 1);
        assertEquals(0, count("SELECT COUNT(*) FROM note"));
    }

    @Test
    public void sharingSendsTheSelectedBooks() throws Exception {
        add("Dune", "Frank Herbert");
        add("Emma", "Jane Austen");
        LibraryActivity library = open();
        row(library, 0).performLongClick();
        row(library, 1).performClick();
        tap(library, R.id.share);
        // Sharing opens a chooser, and the send intent is wrapped in it.
        Intent send = shadowOf(library).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("- Dune\n  Frank Herbert") && text.contains("- Emma\n  Jane Austen"));
        // Compared as a set because the order of the items is not fixed.
        assertEquals(Set.of("id-Dune", "id-Emma"), new HashSet<>(send.getStringArrayListExtra(ShareUtils.EXTRA_ITEMS)));
    }

    @Test
    public void booksGoInANewCollectionGetATagAndTheCollectionCanBeDeleted() throws Exception {
        BookInfos dune = add("Dune", "Frank Herbert");
        LibraryActivity library = open();
        row(library, 0).performLongClick();
        tap(library, R.id.add_to_collection);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.collection_name)).setText("Novels");
        answer(BUTTON_POSITIVE);
        assertEquals(1, count("SELECT COUNT(*) FROM collection_item i JOIN collection c ON c.id = i.collection_id WHERE c.name = 'Novels' AND i.item_id = ?1", dune.id));

        row(library, 0).performLongClick();
        tap(library, R.id.add_tag);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tag_name)).setText("classic");
        answer(BUTTON_POSITIVE);
        assertEquals(1, count("SELECT COUNT(*) FROM tag_link l JOIN tag t ON t.id = l.tag_id WHERE t.name = 'classic' AND l.item_id = ?1", dune.id));

        library.filterFragment.getView().findViewById(R.id.filter_edit).performClick();
        library.filterFragment.getView().findViewById(R.id.filter_collection_delete).performClick();
        answer(BUTTON_POSITIVE);
        assertEquals(0, count("SELECT COUNT(*) FROM collection") + count("SELECT COUNT(*) FROM collection_item"));
    }

    void plan(boolean sync) {
        // features.sync decides whether cloud actions are allowed.
        app.library.cloudSyncManager.setSubscription(EndUserSubscription.from(
                "{\"accountUuid\":7,\"accountName\":\"me\",\"key\":\"k\",\"status\":\"ACTIVE\",\"features\":{\"sync\":" + sync + "}}"));
    }

    @Test
    public void cloudActionsNeedAPlanAndThenSynchroniseTheSelection() throws Exception {
        BookInfos dune = add("Dune", "Frank Herbert");
        plan(false);
        LibraryActivity library = open();
        row(library, 0).performLongClick();
        tap(library, R.id.cloud_actions);
        assertEquals(app.getString(R.string.cloud_plan_feature_upgrade_required),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        plan(true);
        tap(library, R.id.cloud_actions);
        tapPopupEntry(app.getString(R.string.cloud_synchronize));
        // The state value is read through count, which returns the query's first column.
        assertEquals(SynchroState.PENDING_SYNC.id, count("SELECT state FROM synchro_state WHERE item_id = ?1", dune.id));
        List<String> started = new ArrayList<>();
        // Every started service is drained, since others may have started before the sync service.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName() + " " + service.getAction());
        }
        assertTrue(started.toString(), started.contains(BackgroundSyncService.class.getName() + " START"));
    }

    @Test
    public void aBookPickedOnTheDeviceIsAddedToTheList() throws Exception {
        LibraryActivity library = open();
        tap(library, R.id.library_add_btn);
        tapPopupEntry(app.getString(R.string.add_from_device));
        Intent picker = shadowOf(library).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        Intent picked = new Intent().setData(Uri.fromFile(epub("Dune", "Frank Herbert")));
        // The clip adds an empty second file. Only the readable book becomes a row.
        picked.setClipData(ClipData.newRawUri(null, Uri.fromFile(File.createTempFile("notes", ".epub"))));
        shadowOf(library).receiveResult(picker, Activity.RESULT_OK, picked);
        waitFor(() -> library.adapter.getItemCount() == 1);
        assertEquals("Frank Herbert", library.adapter.getItem(0).author);
    }

    @Test
    public void aTapOpensTheBookInTheReader() throws Exception {
        BookInfos dune = add("Dune", "Frank Herbert");
        row(open(), 0).performClick();
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(BookReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(dune.id, reader.getIntExtra("BOOK_ID", -1));
        assertEquals(1, count("SELECT COUNT(*) FROM document WHERE id = ?1 AND last_access IS NOT NULL", dune.id));
    }

    @Test
    public void afterADownloadTheNewestBooksComeFirstAndARowIsRefreshed() throws Exception {
        add("Dune", "Frank Herbert");
        add("Emma", "Jane Austen");
        // This extra makes the page sort by date, newest first. Emma was added after Dune.
        LibraryActivity library = open(new Intent().putExtra("FROM_DOWNLOAD_BOOK_TASK", true));
        waitFor(() -> library.sortComparator == LibraryActivity.dateSort);
        assertEquals(List.of("Emma", "Dune"), titles(library));
        List<Object> changed = new ArrayList<>();
        library.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changed.add(positionStart);
            }
        });
        serve(epub("Fetched", "Writer").getParentFile());
        Robolectric.buildService(DownloadBooksServices.class, new Intent().putStringArrayListExtra(DownloadBooksServices.EXTRA_URLS,
                new ArrayList<>(List.of(url("Fetched.epub"))))).create().startCommand(0, 1);
        // Exactly one change, at row 0. The download refreshes only the top row of the date-sorted
        // list.
        waitFor(() -> changed.equals(List.of(0)));
    }

    @Test
    public void theReadingNotificationOpensTheBook() throws Exception {
        BookInfos dune = add("Dune", "Frank Herbert");
        // No WHERE clause is needed because this is the only book.
        app.library.dataStore.database.update("document", "UPDATE document SET last_read_page = 12, nb_pages = 300", new Object[0]);
        Robolectric.buildActivity(BookReaderActivity.class, ReaderIntents.create(app, dune, MnoActivityType.Library)).setup();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Dune  (page 12 of 300)", shadowOf(notification).getContentTitle().toString());
        assertEquals("Frank Herbert", shadowOf(notification).getContentText().toString());
        assertEquals(dune.id, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("BOOK_ID", -1));
        new NotificationProvider(app, app.getAppPreferences()).removeNotification();
        assertEquals(0, shadowOf(manager).size());
    }

    static BookInfos book(String title, String author, String series, int rating, long created, Long lastAccess) {
        BookInfos book = new BookInfos();
        book.title = title;
        book.author = author;
        book.series = series;
        book.rating = rating;
        book.created = created;
        book.lastAccess = lastAccess;
        return book;
    }

    static String order(SortOption<BookInfos> option, List<BookInfos> books) {
        List<BookInfos> sorted = new ArrayList<>(books);
        sorted.sort(option.comparator);
        StringBuilder titles = new StringBuilder();
        for (BookInfos book : sorted) {
            titles.append(book.title.charAt(0));
        }
        return titles + (option.descendingFirst ? " newest/best first" : "");
    }

    @Test
    public void eachSortKeyOrdersByItsValueWithTheMissingOnesLast() {
        // Worked rows are title, author, series, rating, created and last access. Title gives
        // "aBG" because alpha precedes Beta without regard to case. Author gives "BaG": adam
        // before Zed, and the missing author last. Series gives "GaB": S1, S2, then no series.
        List<BookInfos> books = List.of(book("alpha", "Zed", "S2", 3, 30, null), book("Beta", "adam", null, 5, 10, 200L),
                book("Gamma", null, "S1", 1, 20, 100L));
        assertEquals("aBG", order(LibraryActivity.titleSort, books));
        assertEquals("BaG", order(LibraryActivity.authorSort, books));
        assertEquals("GaB", order(LibraryActivity.seriesSort, books));
        // Rating and date comparators sort ascending (ratings 1, 3, 5; creation dates 10, 20, 30).
        // The descendingFirst flag marks that the list shows them reversed.
        assertEquals("GaB newest/best first", order(LibraryActivity.ratingSort, books));
        assertEquals("BGa newest/best first", order(LibraryActivity.dateSort, books));
        // A null last access sorts first in ascending order, so it ends last once newest-first
        // reverses the list.
        assertEquals("aGB newest/best first", order(LibraryActivity.lastAccessSort, books));
    }

    @Test
    public void theSearchMatchesTitleAuthorSeriesAndFileNameWhateverTheCase() {
        BookInfos dune = book("Dune", "Frank Herbert", "Dune Chronicles", 0, 0, null);
        dune.fileName = "dune-1965.epub";
        // Title, author, series and file name each match once, each queried in capitals.
        for (String query : new String[]{"UNE", "HERB", "CHRONICLES", "1965"}) {
            assertTrue(query, new BookSearchQuery(query).matches(dune));
        }
        assertFalse(new BookSearchQuery("AUSTEN").matches(dune));
    }

    @Test
    public void filtersShowTheirMembersOnly() throws Exception {
        add("Dune", "Frank Herbert");
        app.library.bookSynchroDao.setState(add("Emma", "Jane Austen").id, SynchroState.SYNC);
        app.library.bookSynchroDao.setState(add("Anathem", "Neal Stephenson").id, SynchroState.REMOTE);
        LibraryActivity library = open();
        // Only the book with no synchro state counts as unsynchronised.
        library.showUnsynchronizedItems(Origin.FROM_USER);
        assertEquals(List.of("Dune"), titles(library));
        library.filterFragment.setFilterType(FilterFragment.FilterType.SHARED_DOCUMENTS);
        // Without a cloud account the shared filter falls back to NONE.
        assertEquals("only with a cloud account", FilterFragment.FilterType.NONE, library.filterFragment.filterType);
    }

    @Test
    public void aDeleteRemovesLocalBooksAndKeepsTheCloudOnesThereUnlessAskedToDeleteThem() throws Exception {
        BookInfos local = add("Dune", "Frank Herbert");
        BookInfos synced = add("Emma", "Jane Austen");
        BookInfos gone = add("Anathem", "Neal Stephenson");
        for (BookInfos book : List.of(synced, gone)) {
            app.library.bookSynchroDao.setState(book.id, SynchroState.SYNC);
            // The uuid is set both in the database and on the objects, because the task works from
            // the objects it is handed.
            app.library.dataStore.database.update("document", "UPDATE document SET uuid = ?1 WHERE id = ?2", new Object[]{"u" + book.id, book.id});
            book.synchroState = SynchroState.SYNC;
            book.uuid = "u" + book.id;
        }
        LibraryActivity host = open();
        app.library.tagLinkDao.link(app.library.tagDao.idFor("classic"), local.id, SynchroType.BOOK.id);

        // This request drops the unsynced book and both files. The synced book's row stays,
        // demoted to REMOTE. No deletion record is queued and the local book's tag link goes too.
        new RemoveDocumentsTask(new BookDeleter(request -> { }, new DeleteRequest<>(Arrays.asList(local, synced), true, false)), host).execute();
        waitFor(() -> count("SELECT state FROM synchro_state WHERE item_id = ?1", synced.id) == SynchroState.REMOTE.id);
        assertEquals(0, count("SELECT COUNT(*) FROM document WHERE id = ?1", local.id) + count("SELECT COUNT(*) FROM tag_link")
                + count("SELECT COUNT(*) FROM synchro_deletion"));
        assertEquals(1, count("SELECT COUNT(*) FROM document WHERE id = ?1", synced.id));
        assertFalse(local.getFile().exists() || synced.getFile().exists());

        // This request removes the row and queues a deletion by uuid for the cloud, but leaves the
        // file on disk.
        new RemoveDocumentsTask(new BookDeleter(request -> { }, new DeleteRequest<>(Collections.singleton(gone), false, true)), host).execute();
        assertEquals(0, count("SELECT COUNT(*) FROM document WHERE id = ?1", gone.id));
        assertEquals(1, count("SELECT COUNT(*) FROM synchro_deletion WHERE uuid = ?1", "u" + gone.id));
        assertTrue("files kept when not asked", gone.getFile().exists());
    }
}
