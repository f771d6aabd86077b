/*
 * Handles cancellation of the confirmation by dismissing the dialog held since construction.
 */
package app.drm.lcp;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Keeps the book when the confirmation is cancelled. */
public class CancelListener implements DialogInterface.OnCancelListener {
    public final AlertDialog dialog;

    public CancelListener(DrmDeactivationHelper helper, Activity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        // Dismisses the stored dialog rather than the interface passed in.
        dialog.dismiss();
    }
}
