/*
 * Holds the cloud account and subscription. Gson parses it from JSON and toJson writes it back, so
 * the private field names serve as the JSON keys both ways. EMPTY stands for no account, and
 * isValid decides whether the data is usable.
 */
package com.ixrovel.cloud.model;

import com.google.gson.Gson;
import com.ixrovel.cloud.share.GroupMember;

/** The user's cloud account and subscription state, as the cloud returns it. */
public class EndUserSubscription {
    /**
     * With accountUuid 0 and a null key, isValid is false for this placeholder.
     */
    public static final EndUserSubscription EMPTY = new EndUserSubscription(0, null, null);

    private int accountUuid;
    private String accountName;
    private String key;
    private String status;
    private GroupMember user;
    private Features features;
    private BookariStorePurchases bookariStorePurchases;

    public static class Features {
        private boolean sync;
        private boolean syncNotes;

        public boolean isSync() {
            return sync;
        }

        public boolean isSyncNotes() {
            return syncNotes;
        }
    }

    public EndUserSubscription(int accountUuid, String accountName, String key) {
        this.accountUuid = accountUuid;
        this.accountName = accountName;
        this.key = key;
    }

    public static EndUserSubscription from(String json) {
        return new Gson().fromJson(json, EndUserSubscription.class);
    }

    /**
     * All three checks must pass: uuid 42 with a key but status "EXPIRED" is not valid. Calling
     * equals on the literal also copes with a null status.
     */
    public boolean isValid() {
        return accountUuid != 0 && key != null && "ACTIVE".equals(status);
    }

    public int getAccountUuid() {
        return accountUuid;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getKey() {
        return key;
    }

    public String getStatus() {
        return status;
    }

    public GroupMember getUser() {
        return user;
    }

    public void setUser(GroupMember user) {
        this.user = user;
    }

    public Features getFeatures() {
        // When the features object is missing, a fresh one is returned with sync and syncNotes
        // both false.
        return features != null ? features : new Features();
    }

    public BookariStorePurchases getBookariStorePurchases() {
        return bookariStorePurchases;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        // The key is left out of this text.
        return "EndUserSubscription{" + accountUuid + ", " + accountName + ", " + status + "}";
    }
}
