/*
 * Shows a wait dialog on the activity. The dialog is handed to the activity through addDialog
 * before AppUtils displays it, and nothing is cancelled here.
 */
package app.drm.lcp;

import app.util2.AppUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.library.activities.MnoActivity;

/** Shows the wait dialog. */
public class CancelWaitTask implements Runnable {
    public final MnoActivity activity;
    public final MaterialDialog dialog;

    public CancelWaitTask(MnoActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        activity.addDialog(dialog);
        AppUtils.showDialog(activity, dialog, false);
    }
}
