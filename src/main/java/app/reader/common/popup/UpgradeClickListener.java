/*
 * Handles the "needs a cloud plan" dialog: the positive button opens the cloud login through the
 * activity's cloud helper, and any button dismisses the dialog.
 */
package app.reader.common.popup;

import android.content.DialogInterface;

import com.ixrovel.android.library.activities.SlidingMenuActivity;

/** Answers "this needs a cloud plan": upgrading opens the cloud account's settings. */
public class UpgradeClickListener implements DialogInterface.OnClickListener {
    public final SlidingMenuActivity activity;

    public UpgradeClickListener(SlidingMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.cloudHelper.showLogin();
        }
        dialog.dismiss();
    }
}
