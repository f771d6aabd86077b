package com.ixrovel.android.library;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import app.core.main.library.task.FulfillmentParams;
import app.covers.CoverStore;
import app.download.DownloadBookForApiTask;
import app.reader.ui.library.reader.ReaderIntents;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.explorer.FolderPickerActivity;
import com.ixrovel.android.library.activities.BookInfosActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.*;
import java.util.*;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookInfosTest extends LibraryTestBase {
    ActivityController<BookInfosActivity> pageController;
    BookInfosActivity page;

    void show(Uri data) throws Exception {
        pageController = Robolectric.buildActivity(BookInfosActivity.class, new Intent(Intent.ACTION_VIEW, data)).setup();
        page = pageController.get();
        waitFor(() -> true);
    }

    BookInfos show(String title) throws Exception {
        BookInfos book = add(title, "Jane Austen", null, 1, 1);
        show(Uri.parse("book://" + book.id));
        return book;
    }

    String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    String metadata(BookInfos book, int type) {
        return app.library.bookMetadataDao.findValues(type).get(book.id);
    }

    Uri image(int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static int width(File image) {
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    @Test
    public void theDetailsShowTheBookFoundByIdOrByFile() throws Exception {
        BookInfos book = show("Dune");
        assertEquals("Jane Austen", text(R.id.book_author));
        assertEquals("fr", page.bookInfos.getLanguage());
        assertEquals(book.folder, text(R.id.filepath));
        show(Uri.fromFile(book.getFile()));
        assertEquals("Dune", text(R.id.book_title_view));
        // With no data there is no book to show, so the page must finish itself during setup.
        assertTrue(Robolectric.buildActivity(BookInfosActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aChosenImageBecomesTheCoverAtTheRightSampleSize() throws Exception {
        BookInfos book = show("Emma");
        page.viewModel.changeCoverButton.performClick();
        // The cover button asks first, and the picker starts only after the positive answer.
        answer(BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(page).getNextStartedActivity().getAction());
        page.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(image(2048, 2048)));
        File cover = CoverStore.INSTANCE.coverFile(book);
        // 2048 square pixels halved once is 1024. The cover is decoded at a sample size rather
        // than copied at full size.
        waitFor(() -> width(cover) == 1024);
        BookInfosActivity.updateCover(page, new Intent().setData(image(2046, 100)));
        // updateCover is called directly and checked without waiting, so it must write the cover
        // before it returns. A 2046 by 100 image keeps its full width.
        assertEquals(2046, width(cover));
    }

    @Test
    public void theFileMovesToTheFolderPicked() throws Exception {
        BookInfos book = show("Emma");
        page.viewModel.filePath.performClick();
        File books = new File(app.appPath, "books");
        books.mkdirs();
        FolderPickerActivity picker = Robolectric.buildActivity(FolderPickerActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        picker.findViewById(R.id.select).performClick();
        page.onActivityResult(2, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> text(R.id.filepath).equals(books.getPath()));
        assertTrue(new File(books, book.fileName).exists());
        // Exactly one row moved, with no copy left under the old folder.
        assertEquals(1, count("SELECT count(*) FROM document WHERE folder = ?1", books.getPath()));
        // Flags 3 are the read and write URI grant flags. The page must persist a permission on
        // the tree it is handed.
        page.onActivityResult(4202, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildTreeDocumentUri("a", "primary:b")).addFlags(3));
        waitFor(() -> !app.getContentResolver().getPersistedUriPermissions().isEmpty());
    }

    @Test
    public void aMissingFileIsRelinkedToTheFilePicked() throws Exception {
        BookInfos book = show("Emma");
        File found = new File(app.getCacheDir(), "found.epub");
        FileUtils.moveFile(book.getFile(), found);
        // Shown again after the move so that the page sees its file as missing. Tapping the path
        // then opens a document picker rather than the folder picker.
        show(Uri.parse("book://" + book.id));
        page.viewModel.filePath.performClick();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(page).getNextStartedActivity().getAction());
        page.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(found)));
        // The picked file is copied back to the book's own path. The test waits until the lengths
        // match before comparing the contents.
        waitFor(() -> book.getFile().length() == found.length());
        assertTrue(FileUtils.contentEquals(found, book.getFile()));
    }

    @Test
    public void editsAreSavedWhenThePageCloses() throws Exception {
        BookInfos book = show("Emma");
        page.viewModel.rating.performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(4);
        page.viewModel.series.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.metadata_field)).setText("Novels");
        answer(BUTTON_POSITIVE);
        pageController.pause().resume();
        // A pause while the page stays open must not write, so the stored rating is still the
        // initial 1.
        assertEquals("1", metadata(book, 3));
        page.finish();
        // Edits are written only by the pause that follows finish. Type 3 holds the rating and
        // type 2 the series.
        pageController.pause();
        assertEquals("4", metadata(book, 3));
        assertEquals("Novels", metadata(book, 2));
    }

    @Test
    public void aDeletedBooksEditsAreNotSaved() throws Exception {
        BookInfos book = show("Emma");
        page.mustSave();
        page.bookInfos.rating = 5;
        // With pending set, closing must skip saving even though mustSave was called and the
        // rating changed.
        page.controller.pending = true;
        page.finish();
        pageController.pause();
        assertEquals("1", metadata(book, 3));
    }

    @Test
    public void openSendsTheReaderIntentAndDeleteRemovesTheBookAndCloses() throws Exception {
        BookInfos book = show("Emma");
        page.findViewById(R.id.bookinfos_open_book).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(ReaderIntents.READER, open.getComponent().getClassName());
        assertEquals(book.id, open.getIntExtra("BOOK_ID", 0));
        page.findViewById(R.id.delete_document).performClick();
        answer(BUTTON_POSITIVE);
        waitFor(page::isFinishing);
        assertEquals(0, count("SELECT count(*) FROM document"));
    }

    @Test
    public void anLcpBookShowsWhyItsLicenceCantBeRead() throws Exception {
        BookInfos book = app.bookImporter.readInfos(epub("Locked", "Ann"), false);
        book.drm = DRM.LCP.id;
        app.library.bookDao.insert(book);
        show(Uri.parse("book://" + book.id));
        waitFor(() -> text(R.id.drmAccount).startsWith("The licence could not be read"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.drmAccountArea).getVisibility());
    }

    List<Intent> sent() {
        // Copied before filtering because downloads may still be broadcasting. Only reader API
        // actions are kept.
        return new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().filter(i -> String.valueOf(i.getAction()).contains(".reader.api.")).collect(Collectors.toList());
    }

    @Test
    public void aDownloadForAnotherAppAddsTheBookAndBroadcastsEachStage() throws Exception {
        File root = new File(app.getCacheDir(), "server");
        FileUtils.copyFile(epub("Persuasion", "Jane Austen"), new File(root, "persuasion.epub"));
        FileUtils.write(new File(root, "notes.txt"), "notes", "UTF-8");
        serve(root);
        Intent download = new Intent("com.ixrovel.android.reader.api.DOWNLOAD", Uri.parse(url("persuasion.epub")));
        Dialog splashDialog = ShadowDialog.getLatestDialog();
        Activity start = Robolectric.buildActivity(Class.forName(app.getPackageManager().resolveActivity(download, 0).activityInfo.name).asSubclass(Activity.class), download).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != splashDialog && ShadowDialog.getLatestDialog().isShowing() && !start.isFinishing());
        // Opening the download activity alone must neither broadcast nor add a book.
        assertEquals(0, sent().size() + count("SELECT count(*) FROM document"));
        // Each entry is a file to fetch, then the stage its last broadcast must end with. The text
        // file is not a book, and missing.epub is absent from the served folder.
        for (String file : new String[]{"persuasion.epub:PROGRESS_FINISHED", "notes.txt:CANCEL_FINISHED", "missing.epub:CANCEL_FINISHED"}) {
            new DownloadBookForApiTask(app, new FulfillmentParams(url(file.split(":")[0])), "api").execute(splash);
            waitFor(() -> {
                List<Intent> now = sent();
                return now.get(now.size() - 1).getAction().endsWith(file.split(":")[1]);
            });
        }
        List<Intent> sent = sent();
        // The first 31 characters are the "com.ixrovel.android.reader.api." prefix, and 9 stands
        // for a missing DRM_ERROR extra. So "PROGRESS_FINISHED0" is the good download, which
        // carries 0. "PROGRESS_FINISHED-1" is the missing file, which carries -1. The text file
        // fails with ERROR before it is cancelled.
        assertEquals("[STARTING9, FULFILLMENT_STARTING9, PROGRESS_UPDATED9, PROGRESS_FINISHED0, STARTING9, FULFILLMENT_STARTING9, PROGRESS_UPDATED9, ERROR9,"
                + " CANCEL_FINISHED9, STARTING9, FULFILLMENT_STARTING9, PROGRESS_FINISHED-1, CANCEL_FINISHED9]",
                sent.stream().map(i -> i.getAction().substring(31) + i.getIntExtra("DRM_ERROR", 9)).collect(Collectors.toList()).toString());
        // Index 3 is the first download's PROGRESS_FINISHED, and its path must point at a real
        // file.
        assertTrue(new File(sent.get(3).getStringExtra("BOOK_FILE_PATH")).exists());
        assertEquals(100, sent.get(2).getIntExtra("PROGRESS_CURRENT", 0));
        // Only the good download adds a row. The failed ones add nothing.
        assertEquals(1, count("SELECT count(*) FROM document WHERE title = ?1", "Persuasion"));
    }
}
