// Stand-in for Google's Auth API (play-services-auth, not in the registry).
package com.google.android.gms.auth.api;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    public static final CredentialsApi CredentialsApi = new CredentialsApi();

    public static class CredentialsApi {
        public void disableAutoSignIn(GoogleApiClient client) {
            // This stub only sets a flag; Play services returns a PendingResult.
            client.autoSignInDisabled = true;
        }
    }
}
