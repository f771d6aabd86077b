package app.core.android.cloud.helpers;

import app.core.cloud.CloudAccountListener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.ixrovel.android.library.BookariApplication;

import timber.log.Timber;

/**
 * Starts the cloud sign-in for a screen and handles its result: a signed-in account with a valid
 * subscription is reported to the listener as activated.
 */
public class AccountActivationHandler {
    /** The request code of the sign-in screen. */
    public static final int REQUEST_SIGN_IN = 100;
    /** The action of the sign-in screen. */
    public static final String ACTION_SIGN_IN = "com.ixrovel.android.cloud.SIGN_IN";

    public final Activity activity;
    public final BookariApplication application;
    public final CloudAccountListener listener;
    /** Whether a cancelled sign-in is reported as a disabled account. */
    public final boolean notifyCancel;

    public AccountActivationHandler(Activity activity, BookariApplication application, CloudAccountListener listener, boolean notifyCancel) {
        this.activity = activity;
        this.application = application;
        this.listener = listener;
        this.notifyCancel = notifyCancel;
    }

    public void requestSignIn() {
        try {
            activity.startActivityForResult(new Intent(ACTION_SIGN_IN).setPackage(activity.getPackageName()), REQUEST_SIGN_IN);
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "No sign-in screen");
        }
    }

    /** True when the result was the sign-in's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SIGN_IN) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && application.services.subscriptionManager.getSubscription().isValid()) {
            listener.onActivateCloudAccount();
        } else if (notifyCancel) {
            listener.onDisableCloudAccount();
        }
        return true;
    }
}
