package app.core.ui.opds.loading;

import android.content.DialogInterface;

import com.ixrovel.android.opds.utils.OpdsLoaderTask;

/**
 * The user cancelled a loader task's dialog: the task is cancelled, so its result is dropped, and
 * the list no longer shows it loading.
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final OpdsLoaderTask task;

    public DialogCancelListener(OpdsLoaderTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancelled.set(true);
        task.opdsActivity.resetCurrentTask();
        if (task.listLoader != null) {
            task.listLoader.show(task.opdsActivity.getEmptyListArea());
        }
    }
}
