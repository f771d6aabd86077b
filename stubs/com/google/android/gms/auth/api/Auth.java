// Stand-in for Google Play services' Auth API (play-services-auth, not in the registry): only Smart
// Lock's switch for the automatic sign-in.
package com.google.android.gms.auth.api;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    public static final CredentialsApi CredentialsApi = new CredentialsApi();

    public static class CredentialsApi {
        public void disableAutoSignIn(GoogleApiClient client) {
            client.autoSignInDisabled = true;
        }
    }
}
