// Stand-in for FirebaseUI Auth's sign-in answer (not in the registry): the provider used.
package com.firebase.ui.auth;

import android.content.Intent;

import java.io.Serializable;

/**
 * Serializable here, whereas FirebaseUI's IdpResponse is Parcelable.
 */
public class IdpResponse implements Serializable {
    private static final String EXTRA = "extra_idp_response";
    private final String providerType;

    public IdpResponse(String providerType) {
        this.providerType = providerType;
    }

    public static IdpResponse fromResultIntent(Intent intent) {
        return intent != null ? (IdpResponse) intent.getSerializableExtra(EXTRA) : null;
    }

    public Intent toIntent() {
        return new Intent().putExtra(EXTRA, this);
    }

    public String getProviderType() {
        return providerType;
    }
}
