/*
 * Exposes a purchase count and a store name read-only; nothing in the class assigns them.
 */
package com.ixrovel.sync.responses;

/** The cloud's purchase count answer. */
public class CountPurchasesResponse {
    private int count;
    private String storeName;

    public int getCount() {
        return count;
    }

    public String getStoreName() {
        return storeName;
    }
}
