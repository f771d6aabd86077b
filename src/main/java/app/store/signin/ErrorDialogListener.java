/*
 * Ends a sign-in link's screen when its error dialog is closed: any button runs the context's
 * finish action.
 */
package app.store.signin;

import android.content.DialogInterface;

/** Closing a sign-in link's error ends its screen. */
public class ErrorDialogListener implements DialogInterface.OnClickListener {
    public final StoreSigninContext context;

    public ErrorDialogListener(StoreSigninContext context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.onFinishRunnable.run();
    }
}
