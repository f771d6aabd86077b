package app.core.main.dialogs;

import app.library.task.DialogHolder;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

/** Builds the app's alert dialogs and shows them one at a time per screen. */
public class DialogUtils {
    public static AlertDialog.Builder createBuilder(Activity activity) {
        return new AlertDialog.Builder(activity);
    }

    /**
     * Dismisses the holder's previous dialog if it is still showing, so a screen shows at most
     * one. The holder keeps the new dialog for the next call.
     */
    public static AlertDialog show(DialogHolder holder, AlertDialog.Builder builder) {
        Dialog previous = holder.dialog;
        if (previous != null && previous.isShowing()) {
            previous.dismiss();
        }
        AlertDialog dialog = builder.create();
        holder.dialog = dialog;
        dialog.show();
        return dialog;
    }
}
