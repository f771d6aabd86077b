package com.ixrovel.android.appinvite.model;

/** The cloud account to sign in to: its email and a token the cloud gave the store. */
public class CloudSigninToken {
    private String email;
    /**
     * Issued by the cloud to the store; it pairs with the email above.
     */
    private String cloudToken;

    public String getEmail() {
        return email;
    }

    public String getCloudToken() {
        return cloudToken;
    }
}
