package app.core.ui.opds.loading;

import android.app.Dialog;

import com.ixrovel.android.opds.utils.OpdsLoaderTask;

import io.reactivex.rxjava3.functions.Action;

/** Ends a finished loader task: its dialog goes and the screen forgets the task. */
public class CompleteHandler implements Action {
    public final OpdsLoaderTask task;

    public CompleteHandler(OpdsLoaderTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The dialog goes first, then the activity drops this task.
        dismissDialog(task);
        task.opdsActivity.resetCurrentTask();
    }

    /**
     * Skips a null or already hidden dialog.
     */
    public static void dismissDialog(OpdsLoaderTask task) {
        Dialog dialog = task.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
