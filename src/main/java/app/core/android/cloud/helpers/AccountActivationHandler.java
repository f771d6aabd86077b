/*
 * Links an activity's sign-in flow to a cloud account listener. requestSignIn creates and starts a
 * SignInController, and the cast means the activity must be a DialogHost. handleActivityResult
 * passes results for the sign-in request code to that controller and returns true for them
 * whatever happened. It returns false for any other code.
 */
package app.core.android.cloud.helpers;

import app.auth.SignInController;
import app.core.cloud.CloudAccountListener;
import app.startup.ui.DialogHost;

import android.app.Activity;
import android.content.Intent;

import com.ixrovel.android.library.BookariApplication;

/** Starts the cloud sign-in and tells the listener whether it activated the account. */
public class AccountActivationHandler {
    public final Activity activity;
    public final BookariApplication application;
    public final CloudAccountListener listener;
    public final boolean notifyCancel;
    public SignInController signIn;

    public AccountActivationHandler(Activity activity, BookariApplication application, CloudAccountListener listener, boolean notifyCancel) {
        this.activity = activity;
        this.application = application;
        this.listener = listener;
        this.notifyCancel = notifyCancel;
    }

    public void requestSignIn() {
        signIn = new SignInController((DialogHost) activity, listener);
        signIn.start();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SignInController.REQUEST_SIGN_IN) {
            return false;
        }
        // A missing controller, or a failed or abandoned sign-in, disables the cloud account only
        // when notifyCancel is set. A sign-in that goes on waits for the controller's token flow.
        if ((signIn == null || !signIn.onActivityResult(resultCode, data)) && notifyCancel) {
            listener.onDisableCloudAccount();
        }
        return true;
    }
}
