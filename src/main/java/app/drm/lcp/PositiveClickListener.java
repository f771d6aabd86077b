/*
 * On the positive button, reads the input field's text as a string and passes it to onPassphrase
 * on the dialog's cancelListener, cast to LcpPassphraseCallback; with no listener set the click
 * does nothing.
 */
package app.drm.lcp;

import android.content.DialogInterface;
import android.widget.EditText;

/** Hands the typed passphrase to the dialog's callback. */
public class PositiveClickListener implements DialogInterface.OnClickListener {
    public final PassphraseDialog dialog;
    public final EditText input;

    public PositiveClickListener(PassphraseDialog dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        if (dialog.cancelListener != null) {
            ((LcpPassphraseCallback) dialog.cancelListener).onPassphrase(input.getText().toString());
        }
    }
}
