package app.reader.ui.home;

import com.ixrovel.android.home.HomeActivity;

/** Shows a book's download progress on the home screen. */
public class DownloadProgressListener {
    public final HomeActivity activity;

    public DownloadProgressListener(HomeActivity activity) {
        this.activity = activity;
    }

    public void onProgress(int bookId, int percent) {
        // The percent is not used. Only the book's item is refreshed.
        activity.onItemUpdated(bookId);
    }
}
