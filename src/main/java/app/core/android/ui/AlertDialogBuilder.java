package app.core.android.ui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The builder of the app's alert dialogs. */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
