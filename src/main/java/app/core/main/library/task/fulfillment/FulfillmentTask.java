/*
 * Base class for book downloads into the library. execute() builds a FulfillmentJob, sets up the
 * progress dialog and hands the job to the background executor, and subclasses fill in the hooks
 * the job calls back. Hooks run on different threads: onShow on the caller's thread,
 * onFulfillmentStarting on the worker, onProgress from the download's listener, and the outcome
 * hooks, onHide and onFinished on the main thread through the job's handler. Methods that read the
 * job need execute() to have run first.
 */
package app.core.main.library.task.fulfillment;

import android.app.Dialog;
import android.content.Context;

import app.core.main.library.task.FulfillmentJob;
import app.core.main.library.task.FulfillmentParams;
import app.core.util.ResultPair;
import app.core.util.task.FulfillmentStatus;
import app.engine.core.source.ContentSource;
import app.startup.ui.DialogHost;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.AppComponents;
import com.ixrovel.android.library.services.ImportFailedException;

import java.io.File;

import tasks.background.core.exec.BackgroundExecutor;
import timber.log.Timber;

/** Downloads a book into the library in the background, in stages. */
public abstract class FulfillmentTask {
    public final BookariApplication application;
    public final FulfillmentParams params;
    /**
     * Holds the running job; it is null until execute() and is replaced by each later call.
     */
    public FulfillmentJob task;
    public MaterialDialog dialog;

    public FulfillmentTask(BookariApplication application, FulfillmentParams params) {
        this.application = application;
        this.params = params;
    }

    public void execute(DialogHost host) {
        task = new FulfillmentJob(this, host);
        // The dialog is created before the job runs because the job's DRM error path passes it to
        // onFulfillmentError; a null dialog gets no cancel listener.
        dialog = createDialog(host.getContext());
        if (dialog != null) {
            dialog.setOnCancelListener(d -> cancel());
        }
        onStarting(params.url);
        onShow(host);
        BackgroundExecutor.instance.execute(task);
    }

    public void onStarting(String fileUri) {
        Timber.i("Fulfilment of %s for %s", fileUri, getSource());
    }

    public ResultPair<File, FulfillmentStatus> onFinished(DialogHost host) {
        return task.result;
    }

    public boolean isCancelled() {
        return task.cancelled;
    }

    /**
     * Posts the update to the main thread, where onProgressUpdate receives it together with the
     * job's host.
     */
    public void publishProgress(ProgressUpdate update) {
        task.main.post(() -> onProgressUpdate(update, task.host));
    }

    /**
     * Library listeners are notified even when there is no dialog to dismiss.
     */
    public void finish(Context context) {
        if (dialog != null) {
            dialog.dismiss();
        }
        AppComponents.notifier.notifyLibraryChanged(context);
    }

    public abstract MaterialDialog createDialog(Context context);

    public abstract void cancel();

    public abstract ContentSource createSource();

    public abstract String getSource();

    public abstract void onShow(DialogHost host);

    public abstract void onHide(DialogHost host);

    public abstract void onFulfillmentStarting(Context context);

    public abstract void onProgress(int current, int total);

    public abstract void onProgressUpdate(ProgressUpdate update, DialogHost host);

    public abstract void setLatestBook(BookInfos book);

    public abstract void onDrmError(DRMErrorType errorType, Context context);

    public abstract void onImportFailed(ImportFailedException e, Context context);

    public abstract void onFulfillmentError(DialogHost host, DRMException drmException, Dialog dialog, BookInfos book,
                                            ResultPair<File, FulfillmentStatus> downloadedFile, ImportFailedException importFailedException);

    public abstract void onError(DialogHost host);
}
