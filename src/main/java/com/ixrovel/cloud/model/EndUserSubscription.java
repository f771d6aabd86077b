package com.ixrovel.cloud.model;

import com.google.gson.Gson;

/**
 * The cloud account of the user and the state of its subscription, as the cloud returns it.
 */
public class EndUserSubscription {
    public static final EndUserSubscription EMPTY = new EndUserSubscription();

    private int accountUuid;
    private String accountName;
    private String status;

    public int getAccountUuid() {
        return accountUuid;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getStatus() {
        return status;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
