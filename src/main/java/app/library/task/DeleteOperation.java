/*
 * Carries out a confirmed DeleteRequest. start shows a loading dialog and sets its text on the
 * main thread, then runs RemoveDocumentsTask on the background executor. Afterwards finish is
 * posted back to the main thread, where it dismisses the dialog, logs, shows a toast with the
 * count and hands the request to the callback. Subclasses supply the storage, the document type
 * and the messages, while deleteItems and archiveItems keep deletedCount up to date.
 */
package app.library.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.BookariApplication;

import app.core.repository.DocumentRepository;
import app.functions.ResultCallback;
import app.startup.ui.DialogHost;
import lib.common.document.Document;
import tasks.background.core.exec.BackgroundExecutor;
import timber.log.Timber;

import java.util.Collection;
import java.util.Collections;

/** Runs a confirmed deletion behind a loading dialog, then tells the count. */
public abstract class DeleteOperation<T extends Document> {
    public final ResultCallback<DeleteRequest<T>> callback;
    public final DeleteRequest<T> request;
    public final LibDataManager library;
    public long startTime;
    /**
     * Incremented once per document deleted or archived, and read by finish for the log and the
     * toast.
     */
    public int deletedCount;

    protected DeleteOperation(ResultCallback<DeleteRequest<T>> callback, DeleteRequest<T> request) {
        this.callback = callback;
        this.request = request;
        this.library = BookariApplication.instance.library;
    }

    public abstract DocumentRepository<T> getStorage();

    public abstract DocumentType getDocumentType();

    public abstract String getDeletingMessage(Context context, int count);

    public abstract String getRemovedMessage(Context context, int count);

    public void start(DialogHost host) {
        Handler main = new Handler(Looper.getMainLooper());
        DialogHolder progress = new DialogHolder();
        main.post(new ShowLoadingRunnable(progress, host));
        // The main looper runs posts in order, so this runs after the loading runnable. The count
        // is the sum of both selection sizes.
        main.post(() -> {
            if (progress.dialog instanceof MaterialDialog) {
                int count = request.cloudSelection.items.size() + request.deviceSelection.items.size();
                ((MaterialDialog) progress.dialog).setContent(getDeletingMessage(host.getContext(), count));
            }
        });
        BackgroundExecutor.instance.execute(() -> {
            new RemoveDocumentsTask(this, host).execute();
            // finish is posted to the main thread once the task's execute call has returned.
            main.post(() -> finish(host, progress));
        });
    }

    private void finish(DialogHost host, DialogHolder progress) {
        // The holder's dialog may be null, so dismissal is guarded.
        if (progress.dialog != null) {
            progress.dialog.dismiss();
        }
        Timber.i("%d %s deleted in %d ms", deletedCount, getDocumentType(), System.currentTimeMillis() - startTime);
        Toast.makeText(host.getContext(), getRemovedMessage(host.getContext(), deletedCount), Toast.LENGTH_SHORT).show();
        callback.accept(request);
    }

    public void deleteItems(Collection<T> items, DeleteRequest.Options options) {
        for (T item : items) {
            deleteItem(item);
        }
    }

    public void archiveItems(Collection<T> items, DeleteRequest.Options options) {
        // A permanent request deletes every item outright instead of archiving.
        if (request.isPermanent()) {
            deleteItems(items, options);
            return;
        }
        for (T item : items) {
            // Otherwise a LOCAL document is deleted rather than archived, and every other document
            // is archived on its own.
            if (item.getSynchroState() == SynchroState.LOCAL) {
                deleteItem(item);
            } else {
                getStorage().archive(Collections.singletonList(item));
                deletedCount++;
            }
        }
    }

    public void deleteItem(T item) {
        // Whether the files go too comes from the request options, not from the caller.
        getStorage().delete(item, request.options.deleteFiles);
        deletedCount++;
    }
}
