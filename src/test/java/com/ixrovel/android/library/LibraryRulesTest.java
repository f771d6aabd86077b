package com.ixrovel.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.android.library.model.search.BookSearchQuery;
import app.library.task.BookDeleter;
import app.library.task.DeleteRequest;
import app.library.task.RemoveDocumentsTask;
import app.reader.common.library.sort.SortOption;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.android.library.model.Origin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest extends LibraryTestBase {
    private static BookInfos book(String title, String author, String series, int rating, long created, Long lastAccess) {
        BookInfos book = new BookInfos();
        book.title = title;
        book.author = author;
        book.series = series;
        book.rating = rating;
        book.created = created;
        book.lastAccess = lastAccess;
        return book;
    }

    private static String order(SortOption<BookInfos> option, List<BookInfos> books) {
        List<BookInfos> sorted = new ArrayList<>(books);
        sorted.sort(option.comparator);
        StringBuilder titles = new StringBuilder();
        for (BookInfos book : sorted) {
            titles.append(book.title.charAt(0));
        }
        return titles.toString() + (option.descendingFirst ? " newest/best first" : "");
    }

    @Test
    public void eachSortKeyOrdersByItsValueWithTheMissingOnesLast() {
        List<BookInfos> books = Arrays.asList(book("alpha", "Zed", "S2", 3, 30, null), book("Beta", "adam", null, 5, 10, 200L),
                book("Gamma", null, "S1", 1, 20, 100L));
        assertEquals("aBG", order(LibraryActivity.titleSort, books));
        assertEquals("BaG", order(LibraryActivity.authorSort, books));
        assertEquals("GaB", order(LibraryActivity.seriesSort, books));
        assertEquals("GaB newest/best first", order(LibraryActivity.ratingSort, books));
        assertEquals("BGa newest/best first", order(LibraryActivity.dateSort, books));
        assertEquals("aGB newest/best first", order(LibraryActivity.lastAccessSort, books));
    }

    @Test
    public void theSearchMatchesTitleAuthorSeriesAndFileNameWhateverTheCase() {
        BookInfos dune = book("Dune", "Frank Herbert", "Dune Chronicles", 0, 0, null);
        dune.fileName = "dune-1965.epub";
        assertTrue(new BookSearchQuery("UNE").matches(dune));
        assertTrue(new BookSearchQuery("HERB").matches(dune));
        assertTrue(new BookSearchQuery("CHRONICLES").matches(dune));
        assertTrue(new BookSearchQuery("1965").matches(dune));
        assertFalse(new BookSearchQuery("AUSTEN").matches(dune));
    }

    @Test
    public void filtersShowTheirMembersOnly() throws Exception {
        add("Dune", "Frank Herbert", null, 0, 1);
        BookInfos emma = add("Emma", "Jane Austen", null, 0, 2);
        BookInfos anathem = add("Anathem", "Neal Stephenson", null, 0, 3);
        app.library.bookSynchroDao.setState(emma.id, SynchroState.SYNC);
        app.library.bookSynchroDao.setState(anathem.id, SynchroState.REMOTE);
        LibraryActivity library = open();

        library.showUnsynchronizedItems(Origin.FROM_USER);
        assertEquals(Collections.singletonList("Dune"), titles(library));
        library.filterFragment.collectionIds = Collections.singleton(-1L);
        library.filterFragment.setFilterType(FilterFragment.FilterType.SHARED_DOCUMENTS);
        assertEquals("only with a cloud account", FilterFragment.FilterType.NONE, library.filterFragment.filterType);
        library.searchController.setSearchOpen(true);
        library.searchController.searchView.setQuery("em", false);
        assertEquals(Arrays.asList("Anathem", "Emma"), titles(library));
        library.filterFragment.synchroStates = Collections.singleton(SynchroState.REMOTE);
        library.applySynchroFilter();
        assertEquals(Collections.singletonList("Anathem"), titles(library));
    }

    @Test
    public void aDeleteRemovesLocalBooksAndKeepsTheCloudOnesThereUnlessAskedToDeleteThem() throws Exception {
        BookInfos local = add("Dune", "Frank Herbert", null, 0, 1);
        BookInfos synced = add("Emma", "Jane Austen", null, 0, 2);
        BookInfos gone = add("Anathem", "Neal Stephenson", null, 0, 3);
        for (BookInfos book : Arrays.asList(synced, gone)) {
            app.library.bookSynchroDao.setState(book.id, SynchroState.SYNC);
            app.library.dataStore.database.update("document", "UPDATE document SET uuid = ?1 WHERE id = ?2", new Object[]{"u" + book.id, book.id});
            book.synchroState = SynchroState.SYNC;
            book.uuid = "u" + book.id;
        }
        LibraryActivity host = open();
        app.library.tagLinkDao.link(app.library.tagDao.idFor("classic"), local.id, SynchroType.BOOK.id);

        new RemoveDocumentsTask(new BookDeleter(request -> { }, new DeleteRequest<>(Arrays.asList(local, synced), true, false)), host).execute();
        waitFor(() -> count("SELECT state FROM synchro_state WHERE item_id = ?1", synced.id) == SynchroState.REMOTE.id);
        assertEquals(0, count("SELECT COUNT(*) FROM document WHERE id = ?1", local.id));
        assertEquals(0, count("SELECT COUNT(*) FROM tag_link WHERE item_id = ?1", local.id));
        assertEquals(1, count("SELECT COUNT(*) FROM document WHERE id = ?1", synced.id));
        assertFalse(local.getFile().exists());
        assertFalse(synced.getFile().exists());
        assertEquals(0, count("SELECT COUNT(*) FROM synchro_deletion"));

        new RemoveDocumentsTask(new BookDeleter(request -> { }, new DeleteRequest<>(Collections.singleton(gone), false, true)), host).execute();
        assertEquals(0, count("SELECT COUNT(*) FROM document WHERE id = ?1", gone.id));
        assertEquals(1, count("SELECT COUNT(*) FROM synchro_deletion WHERE uuid = ?1", "u" + gone.id));
        assertTrue("files kept when not asked", gone.getFile().exists());
    }
}
