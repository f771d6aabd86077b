/*
 * Robolectric tests for the home screen: which books its reading and recent sections list and in
 * what order, download progress on an item, the welcome panel's automatic and manual imports, and
 * the folder selector that adds import folders. Books are added through the base class and marked
 * read by saving a last-access time. openHome builds the activity and then settles, which waits
 * out the background executor several times, so that loads which start further work are done
 * before views are read.
 */
package com.ixrovel.android.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import app.core.main.storage.StorageUtils;
import app.reader.ui.home.HomeSectionFragment;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.explorer.*;
import com.ixrovel.android.library.LibraryTestBase;
import com.ixrovel.android.library.activities.FolderManagerActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.*;
import java.util.*;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import tasks.background.core.exec.BackgroundExecutor;

/** Home sections, the welcome import, and the import-folder selector. */
public class HomeTest extends LibraryTestBase {
    /**
     * The home activity opened last; each openHome replaces it.
     */
    HomeActivity home;

    void openHome() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
    }

    /**
     * Each round queues a task that releases a latch, blocks until that task runs, then lets the
     * main thread handle what was posted. Three rounds give loads that start further background or
     * UI work time to finish.
     */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            BackgroundExecutor.instance.execute(done::countDown);
            done.await();
            waitFor(() -> true);
        }
    }

    /**
     * Reads the title text of each adapter position, in display order.
     */
    static List<String> titles(HomeSectionFragment section) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < section.recyclerView.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(section.recyclerView, i).findViewById(R.id.book_title)).getText().toString());
        }
        return titles;
    }

    /**
     * A saved last-access time is what makes a book count as read, and larger values rank as more
     * recent.
     */
    BookInfos read(BookInfos book, long when) {
        book.lastAccess = when;
        app.library.bookDao.updateLastAccess(book);
        return book;
    }

    /**
     * Creates the parent folders, then for an .epub name renames a generated book into place,
     * titled by the name without .epub ("Dune.epub" gives "Dune"). Any other name, a .txt one
     * included, gets a file holding only a PDF header.
     */
    File file(File folder, String name) throws Exception {
        File file = new File(folder, name);
        folder.mkdirs();
        if (name.endsWith(".epub")) {
            epub(name.substring(0, name.length() - 5), "Anon").renameTo(file);
        } else {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write("%PDF-1.4\n".getBytes());
            }
        }
        return file;
    }

    int visibility(int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    public void sectionsShowTheReadAndTheNewBooksAndATapOpensTheReader() throws Exception {
        add("Dune", "Frank Herbert");
        // Only the book with a last-access time is in the reading section, while the recent
        // section lists both, the last added first.
        BookInfos emma = read(add("Emma", "Jane Austen"), 50);
        openHome();
        assertEquals(List.of("Emma"), titles(home.readingFragment));
        assertEquals(List.of("Emma", "Dune"), titles(home.recentBooksFragment));
        row(home.readingFragment.recyclerView, 0).performClick();
        Intent reader = shadowOf(app).getNextStartedActivity();
        // The reader is started by class name, with the book file as data and Home as the FROM
        // extra.
        assertEquals("com.ixrovel.android.library.activities.BookReaderActivity", reader.getComponent().getClassName());
        assertEquals(Uri.fromFile(emma.getFile()), reader.getData());
        assertEquals("Home", reader.getStringExtra("FROM"));
    }

    @Test
    public void aDownloadInProgressUpdatesItsItem() throws Exception {
        BookInfos dune = add("Dune", "Frank Herbert");
        openHome();
        TextView progress = row(home.recentBooksFragment.recyclerView, 0).findViewById(R.id.book_progress);
        assertEquals(View.GONE, progress.getVisibility());
        // After a progress broadcast for this book id, the row's progress view must become
        // visible.
        app.sendBroadcast(new Intent("INTENT_STORED_FILE_PROGRESS_NOTIFY").putExtra("BOOK_ID", dune.id).putExtra("PROGRESS", 40));
        waitFor(() -> true);
        row(home.recentBooksFragment.recyclerView, 0);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("100%", progress.getText().toString());
    }

    @Test
    public void theWelcomePanelImportsTheNewEbooksOfTheImportFoldersOnlyOrThePickedFiles() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File folder = new File(storage, "Import");
        // An EPUB at the top of the import folder, a PDF and a text file in a subfolder, and an
        // EPUB in a folder that is not an import folder.
        file(folder, "Dune.epub");
        file(new File(folder, "sub"), "Guide.pdf");
        File notes = file(new File(folder, "sub"), "notes.txt");
        File elsewhere = file(new File(storage, "Elsewhere"), "Emma.epub");
        FolderManagerActivity.addNewPath(folder.getAbsolutePath());
        // Adding the same path twice must still leave a single folder entry.
        FolderManagerActivity.addNewPath(folder.getAbsolutePath());
        // The automatic import button needs mounted external storage; the last step unmounts it to
        // see the button hidden.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openHome();
        assertEquals(View.VISIBLE, visibility(R.id.home_welcome_panel));
        // Importing twice must not duplicate books: two documents remain, the top EPUB and the
        // subfolder's PDF, while the text file and the book outside the folder are skipped.
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.add_automatically).performClick();
            settle();
        }
        assertEquals(List.of(folder.getAbsolutePath()), app.library.folderDao.findPaths());
        assertEquals(2, count("SELECT COUNT(*) FROM document"));
        assertNull(app.library.bookDao.findByFile(notes));
        assertNull(app.library.bookDao.findByFile(elsewhere));
        assertTrue(titles(home.recentBooksFragment).contains("Dune"));

        home.findViewById(R.id.add_manually).performClick();
        // Manual import opens the system document picker; the picked file is returned as its
        // result and becomes the newest recent book.
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(elsewhere)));
        settle();
        assertEquals("Emma", titles(home.recentBooksFragment).get(0));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        openHome();
        assertEquals(View.GONE, visibility(R.id.add_automatically));
    }

    @Test
    public void onlyOpenedBooksCountAsReadingTheLastTenFirstAndTheWelcomePanelShowsTillOneIs() throws Exception {
        add("Never opened", "A");
        openHome();
        assertEquals(View.VISIBLE, visibility(R.id.home_welcome_panel));
        // Eleven read books with last-access 101 to 111: the reading list keeps ten, newest first,
        // so Book 11 leads and Book 1 drops out, leaving Book 2 last.
        for (int i = 1; i <= 11; i++) {
            read(add("Book " + i, "A"), 100 + i);
        }
        // Reloads the sections, since these books were added while the screen was already open.
        home.refreshAfterInit();
        settle();
        List<String> reading = titles(home.readingFragment);
        assertEquals(10, reading.size());
        assertEquals("Book 11", reading.get(0));
        assertEquals("Book 2", reading.get(9));
        // Once any book has been read, the welcome panel hides.
        assertEquals(View.GONE, visibility(R.id.home_welcome_panel));
    }

    /**
     * Maps each attached row's name to its view, in layout order. The row call for position 0
     * comes first, before the attached children are read; only those children are listed.
     */
    static Map<String, View> rows(FolderSelectorFragment fragment) {
        Map<String, View> rows = new LinkedHashMap<>();
        row(fragment.recyclerView, 0);
        for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
            View row = fragment.recyclerView.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.explorer_name)).getText().toString(), row);
        }
        return rows;
    }

    @Test
    public void theSelectorAddsTheChosenFoldersToTheImportFolders() throws Exception {
        // Two folders, one holding a subfolder, and an EPUB at the top of the default directory,
        // which the selector must leave out since it lists folders only.
        File storage = StorageUtils.getDefaultDirectory();
        File novels = new File(storage, "Novels");
        File comics = new File(storage, "Comics");
        new File(novels, "Classics").mkdirs();
        comics.mkdirs();
        file(storage, "Dune.epub");
        ActivityController<FolderManagerActivity> managerController = Robolectric.buildActivity(FolderManagerActivity.class).setup();
        FolderManagerActivity manager = managerController.get();
        // The manager's add button starts the selector, and that intent is used to build the
        // selector activity.
        manager.findViewById(R.id.add_folder).performClick();
        FolderSelectorActivity selector = Robolectric.buildActivity(FolderSelectorActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        FolderSelectorFragment fragment = (FolderSelectorFragment) selector.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Map<String, View> rows = rows(fragment);
        assertTrue(rows.keySet().containsAll(List.of("Comics", "Novels")));
        assertFalse("folders only", rows.containsKey("Dune.epub"));

        // Tapping a row opens that folder, which lists a .. row to go back up, then its subfolder.
        rows.get("Novels").performClick();
        assertEquals(List.of("..", "Classics"), List.copyOf(rows(fragment).keySet()));
        rows(fragment).get("..").performClick();
        // Checking both boxes starts an action mode whose add action saves the checked paths and
        // finishes the selector.
        rows(fragment).get("Comics").findViewById(R.id.explorer_check).performClick();
        rows(fragment).get("Novels").findViewById(R.id.explorer_check).performClick();
        fragment.actionMode.getMenu().performIdentifierAction(R.id.add_btn, 0);
        assertTrue(selector.isFinishing());
        assertEquals(List.of(comics.getAbsolutePath(), novels.getAbsolutePath()), app.library.folderDao.findPaths());

        // Pausing and resuming makes the manager reload its list, which then holds both folders
        // with Novels second.
        managerController.pause().resume();
        waitFor(() -> manager.adapter.getCount() == 2);
        assertEquals(novels.getAbsolutePath(), manager.adapter.getItem(1));
    }
}
