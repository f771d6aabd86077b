/*
 * Fetches a book over HTTP into request.path with OkHttp, then reads its infos, inserts it into
 * the library, saves its metadata and sends a download notification. IO or DRM failures are
 * logged, the file is deleted and the callback gets null.
 */
package app.library.task.download;

import app.functions.ResultCallback;
import app.library.task.DownloadRequest;
import app.startup.ui.DownloadProgressListener;
import app.util2.AppUtils;

import com.hw.cookie.drm.DRMException;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.AppComponents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/** Downloads a book into the library on the caller's thread; the callback gets it or null. */
public class BookDownloadTask {
    public final BookariApplication application;
    public final DownloadRequest request;

    public BookDownloadTask(BookariApplication application, DownloadRequest request) {
        this.application = application;
        this.request = request;
    }

    public void start(DownloadProgressListener listener, ResultCallback<BookInfos> callback) {
        BookInfos book = null;
        // Without a target path nothing is downloaded and the callback gets null.
        if (request.path != null) {
            File file = new File(request.path);
            try {
                download(file, listener);
                book = application.bookImporter.readInfos(file, false);
                application.library.bookDao.insert(book);
                application.library.saveBookMetadata(book);
                AppComponents.notifier.notifyBookDownloaded(application, book.id);
            } catch (IOException | DRMException e) {
                Timber.w(e, "Not downloaded: %s", request.url);
                // The file is deleted even when the failure came after the download, e.g. when
                // reading the book's infos threw a DRMException.
                file.delete();
                book = null;
            } finally {
                // onFinished runs whether the steps succeeded or failed, and always before the
                // callback.
                listener.onFinished();
            }
        }
        callback.accept(book);
    }

    private void download(File file, DownloadProgressListener listener) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(request.url).build()).execute()) {
            // A non-2xx status or a missing body becomes an IOException, which start handles like
            // a network failure.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + request.url);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                // OkHttp reports -1 when the length is unknown, so the total passed on is floored
                // at 1.
                AppUtils.copyStream(in, out, listener, Math.max(1, response.body().contentLength()));
            }
        }
    }
}
