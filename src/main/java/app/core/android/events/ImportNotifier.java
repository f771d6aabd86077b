/*
 * Sends library-change broadcasts limited to the app's own package. A finished download first
 * sends the general library-changed broadcast, then a progress broadcast with the book id and a
 * progress of 100.
 */
package app.core.android.events;

import android.content.Context;
import android.content.Intent;

/** Tells the library screens that books were imported, so that they reload. */
public class ImportNotifier {
    public static final String ACTION = "com.ixrovel.android.library.services.INTENT_STORE_LOAD_NOTIFY";

    public void notifyLibraryChanged(Context context) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()));
    }

    public void notifyBookDownloaded(Context context, int bookId) {
        notifyLibraryChanged(context);
        context.sendBroadcast(new Intent("INTENT_STORED_FILE_PROGRESS_NOTIFY").setPackage(context.getPackageName())
                .putExtra("BOOK_ID", bookId).putExtra("PROGRESS", 100));
    }
}
