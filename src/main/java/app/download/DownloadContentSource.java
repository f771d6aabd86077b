/*
 * Fetches a URL with OkHttp into the books folder, under a path derived from the URL's last path
 * segment, and reports copy progress to the fulfillment task's job.
 */
package app.download;

import android.net.Uri;

import app.core.main.library.task.fulfillment.FulfillmentTask;
import app.engine.core.source.ContentSource;
import app.io.AppDirectories;
import app.library.task.BookDirectory;
import app.util2.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads the book into the books folder, telling the task's job its progress. */
public class DownloadContentSource implements ContentSource {
    public final FulfillmentTask task;

    public DownloadContentSource(FulfillmentTask task) {
        this.task = task;
    }

    @Override
    public File fetch(String url) throws IOException {
        File file = new File(new BookDirectory(AppDirectories.INSTANCE.getBooksDir()).getTargetPath(Uri.parse(url).getLastPathSegment()));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
             OutputStream out = new FileOutputStream(file)) {
            // The output file already exists at this point, so a failed status relies on the catch
            // below to remove it.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // OkHttp gives a content length of -1 when the size is unknown, so the progress total
            // is raised to at least 1.
            AppUtils.copyStream(response.body().byteStream(), out, task.task, Math.max(1, response.body().contentLength()));
        } catch (IOException e) {
            // Any I/O failure, including a non-success HTTP status, deletes the partly written or
            // empty file before rethrowing.
            file.delete();
            throw e;
        }
        return file;
    }
}
