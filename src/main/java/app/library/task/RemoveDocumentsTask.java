/*
 * Runs one delete request in the background. The cloud selection is either queued for archiving on
 * the repository's task queue, or deleted at once and followed by a cloud sync. The device
 * selection is then archived. Both parts go through the DeleteOperation given to the constructor;
 * any exception is reported, logged and shown as a short unknown-error toast.
 */
package app.library.task;

import android.util.Log;
import android.widget.Toast;

import app.core.queue.TaskQueue;
import app.core.repository.ArchiveDocumentsTask;
import app.core.repository.QueuedRepository;
import app.core.tasks.BackgroundTask;
import app.startup.ui.DialogHost;
import app.util2.AppUtils;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.android.library.ui.DeleteCloudOptions;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Removal task
 *
 */
public final class RemoveDocumentsTask implements BackgroundTask {
    public final DeleteOperation task;
    public final DialogHost view;

    public RemoveDocumentsTask(DeleteOperation task, DialogHost view) {
        this.task = task;
        this.view = view;
    }

    @Override
    public final void execute() {
        Objects.requireNonNull(task);
        try {
            // The start time is recorded on the operation before either selection is processed.
            task.startTime = System.currentTimeMillis();
            DeleteRequest request = task.request;
            DeleteCloudOptions cloudOptions = request.options.cloudOption;
            if (request.cloudSelection.isSelected()) {
                List documents = request.cloudSelection.items;
                // Only the ARCHIVE cloud option queues an ArchiveDocumentsTask; every other option
                // deletes the items right away and then starts a sync limited to the cloud
                // service.
                if (cloudOptions == DeleteCloudOptions.ARCHIVE) {
                    QueuedRepository storage;
                    // The cast requires the operation's storage to be a QueuedRepository; the
                    // archive task then runs on that repository's own queue, not here.
                    storage = (QueuedRepository) task.getStorage();
                    TaskQueue queue = storage.taskQueue;
                    ArchiveDocumentsTask callback = new ArchiveDocumentsTask(storage, documents);
                    queue.enqueue(callback);
                } else {
                    task.deleteItems(documents, request.options);
                    BackgroundSyncService.startSync(view.getContext(), false, Collections.singleton(SyncServiceType.BOOKARI_CLOUD), false);
                }
            }
            // This check is independent of the cloud part, so one request can act on both
            // selections; device items are always archived, never deleted outright.
            if (task.request.deviceSelection.isSelected()) {
                task.archiveItems(request.deviceSelection.items, request.options);
            }
        } catch (Exception e) {
            // Both parts share one try, so a failure in the cloud part also skips the device part.
            AppUtils.reportError(e);
            Log.e("RemoveDocumentsTask", "Error removing documents ", e);
            Toast.makeText(view.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }
    }
}
