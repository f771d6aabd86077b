package com.ixrovel.android.library;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.startup.StartupManager;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.BookariSplashScreen;
import com.ixrovel.android.library.activities.LibraryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Brings the app up, makes books as the import does, and drives the library screen. */
public abstract class LibraryTestBase {
    protected BookariApplication app;
    ActivityController<LibraryActivity> controller;

    @Before
    public void startApp() throws Exception {
        app = (BookariApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(BookariSplashScreen.class).setup();
        waitFor(StartupManager::isInitialized);
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    protected File epub(String title, String author) throws IOException {
        File folder = new File(app.getCacheDir(), "incoming");
        folder.mkdirs();
        File file = new File(folder, title.replace(' ', '_') + ".epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("META-INF/container.xml"));
            zip.write(("<container xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                    + "<rootfile full-path=\"content.opf\"/></rootfiles></container>").getBytes(UTF_8));
            zip.putNextEntry(new ZipEntry("content.opf"));
            zip.write(("<package xmlns=\"http://www.idpf.org/2007/opf\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                    + "<dc:title>" + title + "</dc:title><dc:creator>" + author + "</dc:creator><dc:identifier>id-" + title
                    + "</dc:identifier></metadata></package>").getBytes(UTF_8));
        }
        return file;
    }

    protected BookInfos add(String title, String author, String series, int rating, long created) throws Exception {
        BookInfos book = app.bookImporter.readInfos(epub(title, author), false);
        book.series = series;
        book.rating = rating;
        book.created = created;
        app.library.bookDao.insert(book);
        app.library.saveBookMetadata(book);
        return book;
    }

    LibraryActivity open(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(LibraryActivity.class, intent).setup();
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
        RecyclerView list = activity.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(LibraryActivity activity, int id) {
        activity.getBottomMenu().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapPopupEntry(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) popup.getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(text)) {
                rows.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No entry " + text);
    }

    static Dialog answer(int button) {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    protected int count(String sql, Object... args) {
        return app.library.dataStore.database.queryInt(sql, args);
    }
}
