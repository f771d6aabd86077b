/*
 * On the negative button, calls onCancelled on the dialog's cancelListener, cast to
 * LcpPassphraseCallback; with no listener set the click does nothing.
 */
package app.drm.lcp;

import android.content.DialogInterface;

/** Gives the passphrase up. */
public class NegativeClickListener implements DialogInterface.OnClickListener {
    public final PassphraseDialog dialog;

    public NegativeClickListener(PassphraseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        if (dialog.cancelListener != null) {
            ((LcpPassphraseCallback) dialog.cancelListener).onCancelled(dialog);
        }
    }
}
