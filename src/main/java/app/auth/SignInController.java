/*
 * Drives one cloud sign-in. start() initialises Firebase, creates the session store and connects a
 * Google API client whose connection callbacks carry the flow on. When the sign-in screen returns,
 * onActivityResult either abandons the attempt or asks for a fresh Firebase ID token and hands it
 * to a completion listener. finishSignIn releases the client and can be called more than once.
 */
package app.auth;

import app.core.cloud.CloudAccountListener;
import app.core.main.account.session.SessionStore;
import app.startup.ui.DialogHost;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/** Signs the user in to the cloud through Google's sign-in (request 100). */
public class SignInController {
    public static final int REQUEST_SIGN_IN = 100;
    public final DialogHost host;
    public final CloudAccountListener listener;
    public SessionStore store;
    public GoogleApiClient client;

    public SignInController(DialogHost host, CloudAccountListener listener) {
        this.host = host;
        this.listener = listener;
    }

    public void start() {
        FirebaseApp.initializeApp(host.getContext());
        store = new SessionStore(host, listener);
        client = new GoogleApiClient.Builder(host.getContext()).build();
        client.registerConnectionCallbacks(new SignInConnectionCallbacks(this, client, host));
        client.connect();
    }

    public boolean onActivityResult(int resultCode, Intent data) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // A non-OK result, no signed-in Firebase user or start() never having run each end the
        // attempt. The store is cleared, and false tells the caller that nothing is pending.
        if (resultCode != Activity.RESULT_OK || user == null || store == null) {
            store = null;
            finishSignIn();
            return false;
        }
        // true forces a token refresh instead of a cached token. The answer arrives later, so
        // returning true only means the attempt goes on.
        user.getIdToken(true).addOnCompleteListener(new FirebaseSignInCompleteListener(this, data, user));
        return true;
    }

    public void finishSignIn() {
        if (client != null) {
            client.disconnect();
            client = null;
        }
    }
}
