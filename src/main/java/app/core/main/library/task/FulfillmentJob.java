/*
 * Runs a book download on a background thread and reports the outcome to its FulfillmentTask on
 * the main thread. run() fetches the file from the task's content source, checks its type by file
 * name, reads its details and stores them in the library, then records a ResultPair of file and
 * status. Each outcome posts its own task callback. Every run ends by posting onHide and
 * onFinished, queued after the outcome's post.
 */
package app.core.main.library.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.core.main.library.task.fulfillment.FulfillmentTask;
import app.core.util.ResultPair;
import app.core.util.task.FulfillmentStatus;
import app.startup.ui.DialogHost;

import com.hw.cookie.drm.DRMException;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.services.ImportFailedException;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.util.network.MnoHttpClient;

import java.io.File;

import timber.log.Timber;

/** Downloads the book, adds it to the library, tells the task how it ended. */
public class FulfillmentJob implements Runnable, MnoHttpClient.ProgressListener {
    public final FulfillmentTask task;
    public final DialogHost host;
    /**
     * Volatile, so that a cancel() from the UI thread is seen by the worker and by the download,
     * which polls isCancelled().
     */
    public volatile boolean cancelled;
    public ResultPair<File, FulfillmentStatus> result;
    public final Handler main = new Handler(Looper.getMainLooper());

    public FulfillmentJob(FulfillmentTask task, DialogHost host) {
        this.task = task;
        this.host = host;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        Context context = host.getContext();
        BookariApplication app = task.application;
        // Called on the worker thread, before the download starts.
        task.onFulfillmentStarting(context);
        File file = null;
        try {
            file = task.createSource().fetch(task.params.url);
            Mimetypes type = Mimetypes.fromFileName(file.getName());
            // A file whose name gives no known type, or whose type the importer cannot read, fails
            // as an import error before any database write.
            if (type == null || !app.bookImporter.isSupported(type.mimetype)) {
                throw new ImportFailedException("Not a book: " + file.getName(), type != null ? type.mimetype : null, file);
            }
            BookInfos book = app.bookImporter.readInfos(file, false);
            app.library.bookDao.insert(book);
            app.library.saveBookMetadata(book);
            result = new ResultPair<>(file, FulfillmentStatus.SUCCESS);
            main.post(() -> {
                task.setLatestBook(book);
                // DRM error type NONE is the success case and shows the download-finished message.
                task.onDrmError(DRMErrorType.NONE, context);
            });
        } catch (DRMException e) {
            result = new ResultPair<>(file, FulfillmentStatus.FAILED);
            main.post(() -> task.onFulfillmentError(host, e, task.dialog, null, result, null));
        } catch (ImportFailedException e) {
            result = new ResultPair<>(file, FulfillmentStatus.FAILED);
            main.post(() -> task.onImportFailed(e, context));
        } catch (Exception e) {
            Timber.w(e, "Not fulfilled: %s", task.params.url);
            // An exception after cancel() counts as CANCELLED and shows no error; any other
            // exception counts as FAILED.
            result = new ResultPair<>(file, cancelled ? FulfillmentStatus.CANCELLED : FulfillmentStatus.FAILED);
            if (!cancelled) {
                main.post(() -> task.onError(host));
            }
        }
        main.post(() -> {
            task.onHide(host);
            task.onFinished(host);
        });
    }

    @Override
    public void onProgress(int percent, int done, int total) {
        task.onProgress(done, total);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onFinished() {
        Timber.i("Downloaded %s", task.params.url);
    }
}
