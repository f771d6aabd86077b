/*
 * Forwards download progress broadcasts to the listener, reading the book id and progress from the
 * intent's BOOK_ID and PROGRESS extras.
 */
package com.ixrovel.android.library.activities;

import app.model.data.library.manager.BookManager;
import app.reader.ui.home.DownloadProgressListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears book download progress (INTENT_STORED_FILE_PROGRESS_NOTIFY). */
public class DownloadBookBroadcastReceiver extends BroadcastReceiver {
    public final BookManager bookManager;
    public final DownloadProgressListener listener;

    public DownloadBookBroadcastReceiver(BookManager bookManager, DownloadProgressListener listener) {
        this.bookManager = bookManager;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int bookId = intent.getIntExtra("BOOK_ID", -1);
        // -1 marks a broadcast without a book id, which is dropped; a missing progress is passed
        // on as 0.
        if (bookId != -1) {
            listener.onProgress(bookId, intent.getIntExtra("PROGRESS", 0));
        }
    }
}
