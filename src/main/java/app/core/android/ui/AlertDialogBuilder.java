/*
 * An AlertDialog.Builder subclass that only forwards the context and adds no behaviour.
 */
package app.core.android.ui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
