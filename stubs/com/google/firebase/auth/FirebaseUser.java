// Stand-in for Firebase Auth's user (not in the registry): the typed email and name.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;

    public FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // Not a signed JWT, just the uid with a prefix, in an already finished task.
        return new Task<>(new GetTokenResult("id-token:" + uid), null);
    }

    @Override
    public String toString() {
        return uid + " <" + email + ">";
    }
}
