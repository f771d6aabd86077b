/*
 * Downloads an OPDS link's file into the books folder and adds it to the library, off the main
 * thread. onEntryClick first tries OpdsOpenAction.openDownloaded and downloads only when no local
 * copy opened. The link address stored with the book is what later lets OpdsOpenAction find this
 * copy. Toasts report start, success and failure.
 */
package app.reader.ui.opds.actions;

import app.core.model.opds.OpdsLink;
import app.core.ui.opds.listeners.EntryClickHandler;
import app.core.ui.opds.loading.OpdsClientApi;
import app.io.AppDirectories;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.AppComponents;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.opds.model.OpdsEntry;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/** Downloads a tapped OPDS button's file into the library. */
public class OpdsDownloadAction extends EntryClickHandler {
    public final Context context;
    public final OpdsClientApi clientApi;

    public OpdsDownloadAction(Context context, OpdsClientApi clientApi) {
        // Keeps the application context, which the toasts and later callbacks can use after the
        // calling screen is gone.
        this.context = context.getApplicationContext();
        this.clientApi = clientApi;
    }

    @Override
    public void onEntryClick(OpdsEntry entry, OpdsLink link) {
        if (!OpdsOpenAction.openDownloaded(context, entry, link)) {
            download(entry, link);
        }
    }

    public void download(OpdsEntry entry, OpdsLink link) {
        // A missing entry or title falls back to the link's href, used in the toasts and the file
        // name.
        String title = entry != null && entry.title != null ? entry.title : link.href;
        Toast.makeText(context, context.getString(R.string.opds_download_started, title), Toast.LENGTH_SHORT).show();
        Observable.fromCallable(() -> importBook(title, link))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(book -> {
                    HomeActivity.notifyMustRefresh();
                    Toast.makeText(context, context.getString(R.string.opds_download_done, book.title), Toast.LENGTH_LONG).show();
                }, error -> {
                    Log.w("OpdsDownloadAction", "Download failed: " + link.href, error);
                    Toast.makeText(context, context.getString(R.string.opds_download_failed, title), Toast.LENGTH_LONG).show();
                });
    }

    /**
     * Fails with IOException when the folder can't be made, the link has no readable type, or the
     * downloaded file isn't a book readBookInfos accepts; that last case deletes the file first.
     */
    public BookInfos importBook(String title, OpdsLink link) throws IOException {
        File folder = AppDirectories.INSTANCE.getBooksDir();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File file = newFile(folder, title, link);
        clientApi.download(link.href, file);
        BookariApplication application = BookariApplication.instance;
        BookInfos book = application.readBookInfos(file);
        if (book == null) {
            file.delete();
            throw new IOException("Not a book the library reads: " + link.href);
        }
        application.library.bookDao.insert(book);
        book.downloadFromBookstoreUrl = link.href;
        // Writes the href to the document row too, so the download_from_bookstore_url query in
        // findDownloaded matches; it runs after insert, which stores the row.
        application.library.dataStore.database.update("document", "UPDATE document SET download_from_bookstore_url = ?1 WHERE id = ?2",
                new Object[]{link.href, book.id});
        application.library.saveBookMetadata(book);
        AppComponents.notifier.notifyBookDownloaded(application, book.id);
        return book;
    }

    /**
     * Picks the extension from the link's mime type, keeping the last matching Mimetypes value,
     * else from the href's last path segment.
     */
    public static File newFile(File folder, String title, OpdsLink link) throws IOException {
        String extension = null;
        for (Mimetypes mimetype : Mimetypes.values()) {
            if (link.hasMimetype(mimetype.mimetype)) {
                extension = mimetype.extension;
            }
        }
        if (extension == null) {
            Mimetypes fromName = Mimetypes.fromFileName(Uri.parse(link.href).getLastPathSegment());
            if (fromName == null) {
                throw new IOException("Not a file type the library reads: " + link.type + ", " + link.href);
            }
            extension = fromName.extension;
        }
        // Characters other than letters, digits, space, dot, underscore and hyphen become "_",
        // e.g. "War: Peace?" gives "War_ Peace_"; a blank result becomes "book".
        String name = StringUtils.defaultIfBlank(title.replaceAll("[^\\p{L}\\p{N} ._-]", "_").trim(), "book");
        File file = new File(folder, name + "." + extension);
        // Counts up from 2 until the name is free, e.g. with "book.epub" taken it gives "book
        // (2).epub", then "book (3).epub".
        for (int i = 2; file.exists(); i++) {
            file = new File(folder, name + " (" + i + ")." + extension);
        }
        return file;
    }
}
