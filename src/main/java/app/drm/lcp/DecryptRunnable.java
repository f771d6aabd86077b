/*
 * Shows the LCP passphrase dialog for a licence, passing the licence's hint as the passHint
 * argument and wiring a callback built from the credentials.
 */
package app.drm.lcp;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.readium.sdk.lcp.License;

/** Asks for the licence's passphrase, with its hint. */
public class DecryptRunnable implements Runnable {
    public final LcpCredentials credentials;
    public final License license;

    public DecryptRunnable(LcpCredentials credentials, License license) {
        this.credentials = credentials;
        this.license = license;
    }

    @Override
    public void run() {
        // The credentials' activity must be a FragmentActivity, because the dialog is shown
        // through its support fragment manager.
        FragmentActivity activity = (FragmentActivity) credentials.activity;
        // Skips the dialog when there is no activity or it is finishing, so no fragment is added
        // to a closing screen.
        if (activity != null && !activity.isFinishing()) {
            PassphraseDialog dialog = new PassphraseDialog();
            Bundle args = new Bundle();
            args.putString("passHint", license.getPassphraseHint());
            dialog.setArguments(args);
            dialog.cancelListener = new LcpPassphraseCallback(credentials);
            dialog.show(activity.getSupportFragmentManager(), "lcp_passphrase");
        }
    }
}
