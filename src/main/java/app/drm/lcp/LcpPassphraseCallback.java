/*
 * On the background executor, registers the credentials with their plugin again, fulfils the
 * licence file with the typed passphrase and passes the resulting file to the credentials'
 * callback. A DRMException is only logged, so the callback is not called. Cancelling releases the
 * credentials.
 */
package app.drm.lcp;

import com.hw.cookie.drm.DRMException;

import tasks.background.core.exec.BackgroundExecutor;
import timber.log.Timber;

/** Fulfils the licence with the typed passphrase, or gives up. */
public class LcpPassphraseCallback implements PassphraseDialog.PassphraseDialogListener {
    public final LcpCredentials credentials;

    public LcpPassphraseCallback(LcpCredentials credentials) {
        this.credentials = credentials;
    }

    public void onPassphrase(String passphrase) {
        BackgroundExecutor.instance.execute(() -> {
            try {
                credentials.plugin.setCredentialHandler(credentials);
                credentials.whenFulfilled.accept(credentials.plugin.fulfillWithPassphrase(credentials.file, credentials.source, passphrase).file);
            } catch (DRMException e) {
                Timber.w(e, "Not fulfilled: %s", credentials.file);
            }
        });
    }

    public void onCancelled(PassphraseDialog dialog) {
        credentials.release();
    }
}
