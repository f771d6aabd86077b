/*
 * Runs a book download or fulfillment that another app requests through the nested Start activity,
 * and shows no dialog. Instead it reports each stage as a broadcast: STARTING with the file URI,
 * FULFILLMENT_STARTING, PROGRESS_UPDATED with a percentage, and PROGRESS_FINISHED carrying error
 * title, message and code. Import failures are sent as ERROR, and an unsuccessful finish as
 * CANCEL_FINISHED. The base task hands over the current book through setLatestBook, and the
 * finished broadcasts read it from latestBook. Every error path broadcasts before calling finish.
 */
package app.download;

import app.startup.ui.DialogHost;
import app.core.main.library.task.FulfillmentJob;
import app.core.main.library.task.FulfillmentParams;
import app.core.main.library.task.drm.DrmMessages;
import app.core.main.library.task.fulfillment.FulfillmentTask;
import app.core.main.library.task.fulfillment.ProgressUpdate;
import app.core.util.ResultPair;
import app.core.util.task.FulfillmentStatus;

import app.engine.core.source.ContentSource;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.services.ImportFailedException;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.File;

public class DownloadBookForApiTask extends FulfillmentTask {

    /**
     * Sent as PROGRESS_OPERATION with each progress broadcast; nothing in this class changes it
     * from -1.
     */
    public int operation = -1;

    /**
     * Null until the base task calls setLatestBook, so early error broadcasts may carry no book.
     */
    public BookInfos latestBook;

    /**
     * Returned by getSource; the Start activity passes "api".
     */
    public final String source;

    public DownloadBookForApiTask(BookariApplication application, FulfillmentParams fulfillmentParams, String source) {
        super(application, fulfillmentParams);
        this.source = source;
    }

    @Override
    public void onStarting(String fileUri) {
        // The base class handles the start first, and only then is the URI broadcast to listeners.
        super.onStarting(fileUri);
        Intent i = new Intent();
        i.setAction("com.ixrovel.android.reader.api.STARTING");
        i.putExtra("FILE_URI", fileUri);
        application.sendBroadcast(i);
    }

    @Override
    public MaterialDialog createDialog(Context context) {
        // Returning null means no progress dialog; the empty onShow, onHide and onProgressUpdate
        // match this.
        return null;
    }

    @Override
    public void onError(DialogHost host) {
        Context context = host.getContext();

        // Mode -1 is sent as the error code; the book path is attached only if that equals
        // DRMErrorType.NONE.errorId.
        broadcastFinished(context, latestBook, context.getString(R.string.error), context.getString(R.string.downloading_error), -1);
        finish(host.getContext());
    }

    @Override
    public void cancel() {
        Log.i("DownloadBookTaskForApi >>>>", "######### CANCELLING FULFILMENT TASK !");
        // The job can be null if cancel arrives before the base task has created it.
        FulfillmentJob job = this.task;
        if (job != null) {
            job.cancel();
        }
    }

    @Override
    public ContentSource createSource() {
        return new DownloadContentSource(this);
    }

    @Override
    public void onDrmError(DRMErrorType errorType, Context context) {
        // A null type is treated as NONE, so the message lookups and the ordinal below always have
        // a value.
        if (errorType == null) {
            errorType = DRMErrorType.NONE;
        }
        String errorTitle = DrmMessages.errorTitle(application, errorType);
        String errorMessage = DrmMessages.errorMessage(application, errorType);
        broadcastFinished(context, latestBook, errorTitle, errorMessage, errorType.ordinal());
        finish(context);
    }

    @Override
    public void onImportFailed(ImportFailedException e, Context context) {
        String errorMessage = e.getMessage();
        String errorMimeType = e.getMimetype();

        // Assumes the exception carries a book file; its absolute path identifies the failed book
        // to the receiver.
        String path = e.getBookFile().getAbsolutePath();

        Log.i("DownloadBookTaskForApi >>>>", "-- broadcasting FINISHED, latestDownloadedOrFulfilledBook: " + latestBook);
        Intent intent = new Intent();
        intent.setAction("com.ixrovel.android.reader.api.ERROR");
        intent.putExtra("BOOK_FILE_PATH", path);
        intent.putExtra("DRM_ERROR_MIMETYPE", errorMimeType);
        intent.putExtra("DRM_ERROR_MESSAGE", errorMessage);
        context.sendBroadcast(intent);

        finish(context);
    }

    @Override
    public void onFulfillmentError(DialogHost host, DRMException drmException, Dialog dialog, BookInfos book, ResultPair<File, FulfillmentStatus> downloadedFile, ImportFailedException importFailedException) {
        // Reduces the fulfillment failure to its DRM error type; onDrmError does the broadcasting.
        onDrmError(drmException.getError(), host.getContext());
        finish(host.getContext());
    }

    @Override
    public void onShow(DialogHost host) {
    }

    @Override
    public void onProgressUpdate(ProgressUpdate update, DialogHost host) {
    }

    @Override
    public void onHide(DialogHost host) {
    }

    @Override
    public void onProgress(int current, int total) {
        // Long arithmetic keeps current*100 from overflowing; for example current 50 and total 200
        // gives 25, and a total of 0 gives 0.
        publishProgress(new ProgressUpdate(total > 0 ? (int) (current * 100L / total) : 0, 100));

        // Recomputes the percentage in floating point for the broadcast; current 50 and total 200
        // again gives 25.
        Integer[] values = {(int) (((double) current / (double) total) * 100.0d), 100};
        // Progress stops being broadcast once the task is cancelled.
        if (!isCancelled()) {
            Intent i = new Intent();
            i.setAction("com.ixrovel.android.reader.api.PROGRESS_UPDATED");
            i.putExtra("PROGRESS_CURRENT", values[0]);
            i.putExtra("PROGRESS_TOTAL", values[1]);
            i.putExtra("PROGRESS_OPERATION", operation);
            application.sendBroadcast(i);
        }
    }

    @Override
    public ResultPair<File, FulfillmentStatus> onFinished(DialogHost host) {
        ResultPair<File, FulfillmentStatus> result = super.onFinished(host);

        // Any unsuccessful result, cancelled or failed, is reported as CANCEL_FINISHED after the
        // base class has finished.
        if (!result.value.success) {
            Intent i = new Intent();
            i.setAction("com.ixrovel.android.reader.api.CANCEL_FINISHED");
            host.getContext().sendBroadcast(i);
        }

        return result;
    }

    @Override
    public String getSource() {
        return source;
    }

    public static void broadcastFinished(Context context, BookInfos book, String errorTitle, String errorMessage, int mode) {
        Log.i("DownloadBookTaskForApi >>>>", "-- broadcasting FINISHED, book: " + book);
        Intent i = new Intent();
        i.setAction("com.ixrovel.android.reader.api.PROGRESS_FINISHED");

        // The book path is sent only for a NONE error code with a known book, so receivers see a
        // path only on success.
        if (mode == DRMErrorType.NONE.errorId && book != null) {
            i.putExtra("BOOK_FILE_PATH", book.getFile().getAbsolutePath());
        }
        i.putExtra("DRM_ERROR", mode);
        i.putExtra("DRM_ERROR_TITLE", errorTitle);
        i.putExtra("DRM_ERROR_MESSAGE", errorMessage);

        context.sendBroadcast(i);
    }

    @Override
    public void setLatestBook(BookInfos book) {
        this.latestBook = book;
    }

    @Override
    public void onFulfillmentStarting(Context context) {
        Intent i = new Intent();
        i.setAction("com.ixrovel.android.reader.api.FULFILLMENT_STARTING");
        context.sendBroadcast(i);
    }

    /** Another app starts the task here (README) behind the licence check; the screen then closes. */
    public static class Start extends MnoActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            runStartup();
        }

        @Override
        public void onCheckedApplicationValidity() {
            // The task runs only with a valid licence, using the intent's data string as the
            // download target; otherwise this activity is left open.
            if (startupManager.licenceValid) {
                new DownloadBookForApiTask(getBookariApplication(), new FulfillmentParams(getIntent().getDataString()), "api").execute(this);
                finish();
            }
        }
    }
}
