/*
 * A started service that takes a list of URLs from its intent and records each URL's query in the
 * download history. It then hands all the URLs as one batch to a runnable on the base class's
 * single background thread. While running is true, further starts only post a busy message;
 * running is set here and isn't cleared in this class. Messages are posted through a main-looper
 * handler, so they can be sent from any thread.
 */
package com.ixrovel.android.library.services;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.downloads.DownloadHistory;
import app.io.AppDirectories;
import app.library.task.BookDirectory;
import app.library.task.DownloadBooksRunnable;
import app.library.task.ShowMessageRunnable;

import com.ixrovel.android.partners.DownloadBook;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.ArrayList;
import java.util.List;

/** Downloads the books at BOOK_URLS into the library, a batch at a time, then stops. */
public class DownloadBooksServices extends MnoService {
    public static final String EXTRA_URLS = "BOOK_URLS";
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile, because it is read on the main thread in onStartCommand and may be written from
     * other threads.
     */
    public volatile boolean running;
    public DownloadHistory history;
    public BookDirectory bookDirectory;

    @Override
    public void onCreate() {
        super.onCreate();
        history = new DownloadHistory(getSharedPreferences("downloads", MODE_PRIVATE));
        bookDirectory = new BookDirectory(AppDirectories.INSTANCE.getBooksDir());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (running) {
            showMessage(R.string.download_busy);
            // Not sticky, so the system does not restart a killed service on its own.
            return START_NOT_STICKY;
        }
        List<DownloadBook> books = new ArrayList<>();
        // A null intent or a missing extra gives an empty batch, which still runs and still sets
        // running.
        ArrayList<String> urls = intent != null ? intent.getStringArrayListExtra(EXTRA_URLS) : null;
        if (urls != null) {
            for (String url : urls) {
                // Only the query part of each URL is recorded, i.e. what follows the "?".
                history.add(Uri.parse(url).getQuery());
                books.add(new DownloadBook(url));
            }
        }
        // Set before the hand-off, so a second start that arrives while the batch is queued or
        // running is turned away.
        running = true;
        execute(new DownloadBooksRunnable(this, books));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public DownloadHistory getDownloadHistory() {
        return history;
    }

    public void showMessage(int messageId) {
        handler.post(new ShowMessageRunnable(this, getString(messageId)));
    }
}
