/*
 * Lets a dialog button run a ConfirmClickListener: any click, whatever its which index, calls
 * confirm.run().
 */
package app.drm.lcp;

import android.content.DialogInterface;

public class ValidateClickListener implements DialogInterface.OnClickListener {
    public final ConfirmClickListener confirm;

    public ValidateClickListener(ConfirmClickListener confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        confirm.run();
    }
}
