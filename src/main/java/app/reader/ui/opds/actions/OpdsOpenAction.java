/*
 * Opens a tapped OPDS book from its local copy when the library has one, found through the
 * download address stored by OpdsDownloadAction; otherwise the link's href goes to
 * AppHelpers.Dialogs.openUrl.
 */
package app.reader.ui.opds.actions;

import app.core.model.opds.OpdsLink;
import app.core.ui.AppHelpers;
import app.core.ui.opds.listeners.EntryClickHandler;
import app.reader.ui.library.launch.ActivityLauncher;
import app.reader.ui.library.reader.ReaderIntents;

import android.app.Activity;
import android.content.Context;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.opds.model.OpdsEntry;

import java.util.ArrayList;
import java.util.List;

/** Opens a tapped OPDS book in the reader if downloaded, else its link in another app. */
public class OpdsOpenAction extends EntryClickHandler {
    public final Activity activity;

    public OpdsOpenAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onEntryClick(OpdsEntry entry, OpdsLink link) {
        if (!openDownloaded(activity, entry, link)) {
            AppHelpers.Dialogs.openUrl(link.href, activity);
        }
    }

    /**
     * Static so OpdsDownloadAction can call it with an application context; ActivityLauncher adds
     * the new task flag such a context needs. Returns whether a book was opened.
     */
    public static boolean openDownloaded(Context context, OpdsEntry entry, OpdsLink link) {
        BookInfos book = findDownloaded(entry, link);
        if (book != null) {
            ActivityLauncher.start(ReaderIntents.create(context, book, MnoActivityType.Home));
        }
        return book != null;
    }

    /**
     * Tries the tapped link first, then each of the entry's acquisition links. For each address
     * the newest row comes first and the first whose file still exists wins, so rows with deleted
     * files are passed over; null if none.
     */
    public static BookInfos findDownloaded(OpdsEntry entry, OpdsLink link) {
        List<String> hrefs = new ArrayList<>();
        hrefs.add(link.href);
        if (entry != null) {
            for (OpdsLink acquisition : entry.getLinks().acquisitionLinks) {
                hrefs.add(acquisition.href);
            }
        }
        BookariApplication application = BookariApplication.instance;
        for (String href : hrefs) {
            List<BookInfos> books = application.library.dataStore.database.query("SELECT * FROM document WHERE download_from_bookstore_url = ?1 ORDER BY id DESC",
                    application.library.bookDao.getRowMapper(), new Object[]{href});
            for (BookInfos book : books) {
                if (book.getFile().exists()) {
                    return book;
                }
            }
        }
        return null;
    }
}
