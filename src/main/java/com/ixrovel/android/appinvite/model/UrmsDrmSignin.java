/*
 * Holds a URMS sign-in's store name, user, licence ids and tokens, and checks whether the required
 * parts are present.
 */
package com.ixrovel.android.appinvite.model;

import java.util.List;

/** The store's URMS account: its tokens and the ids of the licences bought there. */
public class UrmsDrmSignin {
    private String storeName;
    private String username;
    private List<String> ccids;
    private String accessToken;
    private String authToken;

    /**
     * ccids is not required: a sign-in with all four strings set is valid even when the licence
     * list is null or empty.
     */
    public boolean isValid() {
        return storeName != null && username != null && accessToken != null && authToken != null;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getUsername() {
        return username;
    }

    public List<String> getCcids() {
        return ccids;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAuthToken() {
        return authToken;
    }
}
