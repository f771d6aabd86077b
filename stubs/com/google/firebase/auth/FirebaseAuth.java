// Stand-in for Firebase Auth (not in the registry): keeps the signed-in user.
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
