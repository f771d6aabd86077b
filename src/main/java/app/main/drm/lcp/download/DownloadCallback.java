/*
 * OkHttp callback that streams a successful response body into the target file and reports the
 * running byte count to the progress listener. It then hands the outcome to the listener's task,
 * which finishes the acquisition.
 */
package app.main.drm.lcp.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Writes the downloaded publication to its file, then ends the acquisition. */
public class DownloadCallback implements Callback {
    public final DownloadProgressListener listener;
    public final File file;

    public DownloadCallback(BookDownloader downloader, DownloadProgressListener listener, File file) {
        this.listener = listener;
        this.file = file;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure ends the task as not downloaded, which still releases anyone waiting
        // on its latch.
        listener.task.complete(false);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        boolean ok = response.isSuccessful();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            // Copying runs only while the HTTP status is successful, and onProgress gets the
            // running total after each write: two full 8192-byte reads report 8192, then 16384.
            for (int n; ok && (n = in.read(buffer)) != -1; listener.onProgress(done += n)) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            ok = false;
        }
        listener.task.complete(ok);
    }
}
