/*
 * Dialog button handler that runs the given callback, if there is one, and does nothing else;
 * which button was pressed is not checked.
 */
package app.core.android.prefs.activities;

import android.content.DialogInterface;

/** No deactivation: the caller's request runs. */
public class CancelDeactivationClickListener implements DialogInterface.OnClickListener {
    public final Runnable onCancel;

    public CancelDeactivationClickListener(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (onCancel != null) {
            onCancel.run();
        }
    }
}
