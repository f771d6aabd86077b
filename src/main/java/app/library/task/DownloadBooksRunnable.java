/*
 * Starts a download task for each requested book on behalf of the download service, then shuts the
 * service down. Each book's URL gives a file name from its last path segment and a target path
 * from the service's book directory. Every task gets its own BookDownloadCallback, which clears
 * the history and reports the outcome, and a DownloadProgressListener for progress.
 */
package app.library.task;

import android.content.Intent;
import android.net.Uri;

import app.downloads.DownloadHistory;
import app.library.task.download.BookDownloadTask;
import app.startup.ui.DownloadProgressListener;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.services.DownloadBooksServices;
import com.ixrovel.android.partners.DownloadBook;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.Collection;
import java.util.Objects;

public final class DownloadBooksRunnable implements Runnable {
    public final DownloadBooksServices service;
    public final Collection books;

    public DownloadBooksRunnable(DownloadBooksServices service, Collection collection) {
        this.service = service;
        this.books = collection;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(service);
        try {
            BookariApplication application = service.getBookariApplication();
            // An empty collection only shows a message; the service is still stopped by the
            // finally block.
            if (books.isEmpty()) {
                service.showMessage(R.string.no_book_to_download);
            } else {
                service.showMessage(R.string.start_download);
                DownloadHistory store = service.getDownloadHistory();
                BookDirectory bookDirectory = service.bookDirectory;
                // The raw collection is cast while it is iterated, so every element must be a
                // DownloadBook or the loop throws ClassCastException.
                for (DownloadBook downloadBook : (Iterable<DownloadBook>) books) {
                    Uri uri = Uri.parse(downloadBook.url);
                    // For a URL ending in /books/x.epub, the file name is x.epub, and the target
                    // path comes from the book directory for that name.
                    String filename = uri.getLastPathSegment();
                    String bookPath = bookDirectory.getTargetPath(filename);
                    // Without a target path the file name is dropped as well, so such a request
                    // carries neither.
                    if (bookPath == null) {
                        filename = null;
                    }
                    DownloadRequest request = DownloadRequest.create(downloadBook.url, bookPath);
                    request.fileName = filename;
                    BookDownloadTask task = new BookDownloadTask(application, request);
                    task.start(new DownloadProgressListener(service), new BookDownloadCallback(service, store, uri));
                }
            }
        } finally {
            // The finally block runs whether the loop completes, the list is empty or starting a
            // task throws. It marks the service idle, broadcasts STOP and stops the service; tasks
            // already started are not awaited here.
            service.running = false;
            service.sendBroadcast(new Intent("STOP"));
            service.stopSelf();
        }
    }
}
