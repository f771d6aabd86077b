// Stand-in for FirebaseUI Auth's argument checks (not in the registry).
package com.firebase.ui.auth.util;

public final class Preconditions {
    public static <T> T checkNotNull(T value, String message, Object... args) {
        if (value == null) {
            throw new NullPointerException(String.format(message, args));
        }
        return value;
    }
}
