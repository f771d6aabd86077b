/*
 * Handles a button of the confirmation dialog by dismissing the dialog, and does nothing else.
 */
package app.drm.lcp;

import android.app.Activity;
import android.content.DialogInterface;

/** Keeps the book: the confirmation closes. */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(DrmDeactivationHelper helper, Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
