/*
 * When the user cancels a loader's progress dialog, flags the task cancelled and clears it as the
 * screen's current task. If the task has a list loader, it then shows whatever empty-list area the
 * screen now reports.
 */
package app.core.ui.opds.loading;

import android.content.DialogInterface;

import com.ixrovel.android.opds.utils.OpdsLoaderTask;

/** Cancelling a loader's dialog cancels its task and ends the list's loading. */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final OpdsLoaderTask task;

    public DialogCancelListener(OpdsLoaderTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // DocumentLoadTask reads this flag to end with no items instead of an error.
        task.cancelled.set(true);
        task.opdsActivity.resetCurrentTask();
        if (task.listLoader != null) {
            task.listLoader.show(task.opdsActivity.getEmptyListArea());
        }
    }
}
