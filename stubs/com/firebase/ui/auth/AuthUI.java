// Stand-in for FirebaseUI Auth (not in the registry): the sign-in providers.
package com.firebase.ui.auth;

import com.google.firebase.FirebaseApp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AuthUI {
    public static final Set<String> SUPPORTED_PROVIDERS = new HashSet<>(Arrays.asList("google.com", "facebook.com", "password"));
    private final FirebaseApp app;

    private AuthUI(FirebaseApp app) {
        this.app = app;
    }

    public static AuthUI getInstance() {
        // Builds a new AuthUI on every call here, where FirebaseUI keeps one instance per
        // FirebaseApp.
        return new AuthUI(FirebaseApp.getInstance());
    }

    public FirebaseApp getApp() {
        return app;
    }

    public static class IdpConfig {
        private final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig("facebook.com");
            }
        }

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }
    }
}
