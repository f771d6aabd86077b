package app.core.android.library.callbacks;

import app.reader.ui.home.DownloadProgressListener;

import com.ixrovel.android.library.activities.LibraryActivity;

/**
 * The download progress of a book of the library, as the library screen shows it: the book's row is
 * drawn again.
 */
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
