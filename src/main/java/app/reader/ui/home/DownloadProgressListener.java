package app.reader.ui.home;

import com.ixrovel.android.home.HomeActivity;

/** Shows on the home screen how far a book's download went. */
public class DownloadProgressListener {
    public final HomeActivity activity;

    public DownloadProgressListener(HomeActivity activity) {
        this.activity = activity;
    }

    public void onProgress(int bookId, int percent) {
        activity.onItemUpdated(bookId);
    }
}
