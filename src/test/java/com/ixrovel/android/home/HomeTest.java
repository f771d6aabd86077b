package com.ixrovel.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.reader.ui.home.HomeSectionFragment;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.LibraryTestBase;
import com.ixrovel.android.library.activities.FolderManagerActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends LibraryTestBase {
    HomeActivity home;

    HomeActivity openHome() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return home;
    }

    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            tasks.background.core.exec.BackgroundExecutor.instance.execute(done::countDown);
            done.await();
            waitFor(() -> true);
        }
    }

    static List<View> rows(HomeSectionFragment section) {
        RecyclerView list = section.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1600, 400);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<String> titles(HomeSectionFragment section) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(section)) {
            titles.add(((TextView) row.findViewById(R.id.book_title)).getText().toString());
        }
        return titles;
    }

    BookInfos read(BookInfos book, long when) {
        book.lastAccess = when;
        app.library.bookDao.updateLastAccess(book);
        return book;
    }

    File file(File folder, String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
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
        add("Dune", "Frank Herbert", null, 0, 1);
        BookInfos emma = read(add("Emma", "Jane Austen", null, 0, 2), 50);
        openHome();
        assertEquals(Arrays.asList("Emma"), titles(home.readingFragment));
        assertEquals(Arrays.asList("Emma", "Dune"), titles(home.recentBooksFragment));
        TextView title = home.recentBooksFragment.getView().findViewById(R.id.section_title);
        assertEquals(app.getString(R.string.home_recently_added), title.getText().toString());

        rows(home.readingFragment).get(0).performClick();
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ixrovel.android.library.activities.BookReaderActivity", reader.getComponent().getClassName());
        assertEquals(Uri.fromFile(emma.getFile()), reader.getData());
        assertEquals("Home", reader.getStringExtra("FROM"));
    }

    @Test
    public void aDownloadInProgressUpdatesItsItem() throws Exception {
        BookInfos dune = add("Dune", "Frank Herbert", null, 0, 1);
        openHome();
        TextView progress = rows(home.recentBooksFragment).get(0).findViewById(R.id.book_progress);
        assertEquals(View.GONE, progress.getVisibility());

        app.sendBroadcast(new Intent("INTENT_STORED_FILE_PROGRESS_NOTIFY").putExtra("BOOK_ID", dune.id).putExtra("PROGRESS", 40));
        shadowOf(Looper.getMainLooper()).idle();
        rows(home.recentBooksFragment);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("100%", progress.getText().toString());
    }

    @Test
    public void theWelcomePanelImportsTheImportFoldersOrThePickedFiles() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "MyBooks");
        file(folder, "Dune.epub");
        FolderManagerActivity.addNewPath(folder.getAbsolutePath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openHome();
        assertEquals(View.VISIBLE, visibility(R.id.home_welcome_panel));
        assertEquals(View.VISIBLE, visibility(R.id.add_automatically));

        home.findViewById(R.id.add_automatically).performClick();
        settle();
        assertEquals(Arrays.asList("Dune"), titles(home.recentBooksFragment));

        home.findViewById(R.id.add_manually).performClick();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        File picked = file(new File(app.getCacheDir(), "picked"), "Emma.epub");
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle();
        assertEquals(Arrays.asList("Emma", "Dune"), titles(home.recentBooksFragment));
    }

    @Test
    public void onlyOpenedBooksCountAsReadingTheLastTenFirst() throws Exception {
        add("Never opened", "A", null, 0, 1);
        for (int i = 1; i <= 11; i++) {
            read(add("Book " + i, "A", null, 0, 1 + i), 100 + i);
        }
        openHome();
        List<String> reading = titles(home.readingFragment);
        assertEquals(10, reading.size());
        assertEquals("Book 11", reading.get(0));
        assertEquals("Book 2", reading.get(9));
    }

    @Test
    public void theWelcomePanelShowsWhileASectionIsEmptyItsTitleWhileNothingIsRead() throws Exception {
        openHome();
        assertEquals(View.VISIBLE, visibility(R.id.home_welcome_panel));
        assertEquals(View.VISIBLE, visibility(R.id.home_welcome_title));

        BookInfos dune = add("Dune", "Frank Herbert", null, 0, 1);
        home.refreshAfterInit();
        settle();
        assertEquals(View.VISIBLE, visibility(R.id.home_welcome_panel));
        assertEquals(View.VISIBLE, visibility(R.id.home_welcome_title));

        read(dune, 10);
        home.refreshAfterInit();
        settle();
        assertEquals(View.GONE, visibility(R.id.home_welcome_panel));
    }

    @Test
    public void theAutomaticImportTakesTheNewEbooksOfTheImportFoldersOnly() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Import");
        file(folder, "Dune.epub");
        file(new File(folder, "sub"), "Guide.pdf");
        file(new File(folder, "sub"), "notes.txt");
        file(new File(Environment.getExternalStorageDirectory(), "Elsewhere"), "Emma.epub");
        FolderManagerActivity.addNewPath(folder.getAbsolutePath());
        FolderManagerActivity.addNewPath(folder.getAbsolutePath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openHome();
        home.findViewById(R.id.add_automatically).performClick();
        settle();
        home.findViewById(R.id.add_automatically).performClick();
        settle();
        assertEquals(Arrays.asList(folder.getAbsolutePath()), app.library.folderDao.findPaths());
        assertEquals(2, count("SELECT COUNT(*) FROM document"));
        assertNull(app.library.bookDao.findByFile(new File(new File(folder, "sub"), "notes.txt")));
        assertNull(app.library.bookDao.findByFile(new File(new File(Environment.getExternalStorageDirectory(), "Elsewhere"), "Emma.epub")));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        openHome();
        assertEquals(View.GONE, visibility(R.id.add_automatically));
    }
}
