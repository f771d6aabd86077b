/*
 * Closes the sign-in handler's loading dialog once URMS reports a login; the account name is not
 * used.
 */
package app.store.signin.handlers;

import app.util2.AppUtils;
import core.drm.urms.UrmsDrmManager;

/** Once signed in to URMS, the sign-in's loading dialog goes. */
public class UrmsLoginCallback implements UrmsDrmManager.LoginCallback {
    public final UrmsSigninHandler handler;

    public UrmsLoginCallback(UrmsSigninHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLogin(String accountName) {
        // Dismissal is posted to the activity's UI thread, because dialogs must be touched there.
        handler.host.getActivity().runOnUiThread(() -> AppUtils.dismissDialogSafely(handler.host, handler.loadingDialog));
    }
}
