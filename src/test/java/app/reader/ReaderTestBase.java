package app.reader;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import app.reader.ui.library.reader.ReaderIntents;
import app.startup.StartupManager;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.BookReaderActivity;
import com.ixrovel.android.library.activities.BookariSplashScreen;
import com.ixrovel.android.library.activities.MnoActivityType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Brings the app up, makes books and opens them as the library does. */
public abstract class ReaderTestBase {
    BookariApplication app;
    ActivityController<BookReaderActivity> controller;

    @Before
    public void startApp() throws Exception {
        app = (BookariApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(BookariSplashScreen.class).setup();
        waitFor(StartupManager::isInitialized);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static String chapter(String title, int paragraphs, String more) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + more
                + ("<p>" + title + " has a line of text in a page.</p>").repeat(paragraphs) + "</body></html>";
    }

    BookInfos book(String title, String metas, String... chapters) throws Exception {
        File file = new File(app.getCacheDir(), title + ".epub");
        String items = "<item id=\"nav\" href=\"nav.xhtml\" properties=\"nav\"/>";
        String spine = "";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/content.opf\"/></rootfiles></container>");
            for (int i = 1; i <= chapters.length; i++) {
                items += "<item id=\"c" + i + "\" href=\"ch" + i + ".xhtml\"/>";
                spine += "<itemref idref=\"c" + i + "\"/>";
                put(zip, "OEBPS/ch" + i + ".xhtml", chapters[i - 1]);
            }
            put(zip, "OEBPS/nav.xhtml", chapter("Contents", 1, ""));
            put(zip, "OEBPS/clip.mp4", "video");
            put(zip, "OEBPS/content.opf", "<package><metadata>" + metas
                    + "</metadata><manifest>" + items + "</manifest><spine>" + spine + "</spine></package>");
        }
        BookInfos book = app.bookImporter.readInfos(file, false);
        app.library.bookDao.insert(book);
        return book;
    }

    private static void put(ZipOutputStream zip, String path, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(path));
        zip.write(text.getBytes(UTF_8));
    }

    BookReaderActivity open(BookInfos book) throws InterruptedException {
        controller = Robolectric.buildActivity(BookReaderActivity.class, ReaderIntents.create(app, book, MnoActivityType.Library)).setup();
        waitFor(() -> controller.get().reader != null && controller.get().reader.getPageView() != null);
        return controller.get();
    }

    static void press(BookReaderActivity reader, int keyCode) {
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    static void tapItem(BookReaderActivity reader, int itemId) {
        reader.reader.getToolbar().getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
