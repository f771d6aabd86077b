/*
 * Turns each download progress report into a refresh of that book's row on the library screen. The
 * percent value is not used, and the parent is constructed with null.
 */
package app.core.android.library.callbacks;

import app.reader.ui.home.DownloadProgressListener;

import com.ixrovel.android.library.activities.LibraryActivity;

/** Redraws a library book's row as its download progresses. */
public class DownloadCallback extends DownloadProgressListener {
    public final LibraryActivity library;

    public DownloadCallback(LibraryActivity library) {
        super(null);
        this.library = library;
    }

    @Override
    public void onProgress(int bookId, int percent) {
        library.refreshItem(bookId);
    }
}
