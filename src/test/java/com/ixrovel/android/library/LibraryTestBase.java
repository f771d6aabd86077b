/*
 * Shared Robolectric base for the library, catalog and settings tests. Each test first launches
 * the splash screen and blocks until startup reports it is initialized, and afterwards closes the
 * local file server if the test started one. Helpers build minimal EPUB archives and insert them
 * as library books through the importer's metadata reader, run integer SQL queries on the library
 * database, and drive the library screen, its bottom menu, popup menus and dialogs. The UI helpers
 * idle the main looper after each click so that queued work has run before the test asserts.
 */
package com.ixrovel.android.library;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import app.startup.StartupManager;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.*;

import java.io.*;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.zip.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import replacement.LocalServer;

/** Starts the app, makes EPUBs and books as the import does, serves files, drives the library screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class LibraryTestBase {
    protected final BookariApplication app = (BookariApplication) RuntimeEnvironment.getApplication();
    protected LocalServer server;
    protected BookariSplashScreen splash;
    ActivityController<LibraryActivity> controller;
    /**
     * Creation time that the two-argument add hands out by pre-incrementing, so books get 1, 2, 3
     * in insertion order and created-date orderings are predictable.
     */
    long added;

    @Before
    public void startApp() throws Exception {
        splash = Robolectric.buildActivity(BookariSplashScreen.class).setup().get();
        waitFor(StartupManager::isInitialized);
    }

    @After
    public void closeServer() {
        // A test that never called serve leaves server null, so there is nothing to close.
        if (server != null) {
            server.close();
        }
    }

    protected String serve(File root) throws IOException {
        // Only the most recent server is kept in the field, so the closing step after the test
        // closes just that one.
        server = new LocalServer(root);
        return server.baseUrl();
    }

    protected String url(String path) {
        return server.baseUrl() + path;
    }

    /**
     * Polls up to 250 times with a 20 ms sleep, roughly five seconds, idling the main looper each
     * round so posted callbacks and results of background work can run. It then idles once more
     * and asserts, so a condition that never comes true fails the test instead of hanging it.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Entries are alternating name and content pairs, with content as a byte array or as a String
     * written in UTF-8. An odd count makes the get of the missing content throw. The container
     * file pointing at content.opf and the package element wrapping opf are always written first.
     */
    protected static File epub(File file, String opf, Object... entries) throws IOException {
        file.getParentFile().mkdirs();
        List<Object> all = new ArrayList<>(Arrays.asList("META-INF/container.xml", "<container xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                + "<rootfiles><rootfile full-path=\"content.opf\"/></rootfiles></container>", "content.opf",
                "<package xmlns=\"http://www.idpf.org/2007/opf\">" + opf + "</package>"));
        all.addAll(Arrays.asList(entries));
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < all.size(); i += 2) {
                zip.putNextEntry(new ZipEntry((String) all.get(i)));
                zip.write(all.get(i + 1) instanceof byte[] ? (byte[]) all.get(i + 1) : ((String) all.get(i + 1)).getBytes(UTF_8));
            }
        }
        return file;
    }

    protected File epub(String title, String author) throws IOException {
        // Spaces become underscores in the file name, so "Book A" goes to incoming/Book_A.epub,
        // and the identifier becomes id-Book A. Title and author are placed into the XML
        // unescaped.
        return epub(new File(app.getCacheDir(), "incoming/" + title.replace(' ', '_') + ".epub"), "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                + "<dc:title>" + title + "</dc:title><dc:creator>" + author + "</dc:creator><dc:identifier>id-" + title + "</dc:identifier><dc:language>fr</dc:language></metadata>");
    }

    protected BookInfos add(String title, String author, String series, int rating, long created) throws Exception {
        // Series, rating and creation time are overwritten after the metadata is read, so the
        // stored book carries the test's values rather than what the EPUB says.
        BookInfos book = app.bookImporter.readInfos(epub(title, author), false);
        book.series = series;
        book.rating = rating;
        book.created = created;
        app.library.bookDao.insert(book);
        app.library.saveBookMetadata(book);
        return book;
    }

    protected BookInfos add(String title, String author) throws Exception {
        return add(title, author, null, 0, ++added);
    }

    protected int count(String sql, Object... args) {
        return app.library.dataStore.database.queryInt(sql, args);
    }

    protected static View row(RecyclerView list, int position) {
        // An exact 1600 by 3000 measure and layout makes the list bind view holders without a
        // window. A position that is not laid out gives a null holder and a NullPointerException.
        list.measure(1600 | View.MeasureSpec.EXACTLY, 3000 | View.MeasureSpec.EXACTLY);
        list.layout(0, 0, 1600, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    LibraryActivity open(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(LibraryActivity.class, intent).setup();
        // With a condition that is already true the loop never runs, so this only idles the main
        // looper once before returning the activity.
        waitFor(() -> true);
        return controller.get();
    }

    LibraryActivity open() throws InterruptedException {
        return open(new Intent());
    }

    static List<String> titles(LibraryActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            titles.add(activity.adapter.getItem(i).title);
        }
        return titles;
    }

    static View row(LibraryActivity activity, int position) {
        return row(activity.recyclerView, position);
    }

    static void tap(LibraryActivity activity, int id) {
        activity.getBottomMenu().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapPopupEntry(String text) {
        // Every child of the latest popup's content view is cast to TextView. A failed match ends
        // in an AssertionError naming the wanted text.
        ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(text)) {
                rows.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No entry " + text);
    }

    static void answer(int button) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
