// Stand-in for Firebase Auth (firebase-auth, not in the registry): it keeps the user that the
// sign-in screen's stand-in (FirebaseUI's KickoffActivity) signed in.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void updateCurrentUser(FirebaseUser user) {
        currentUser = user;
    }
}
