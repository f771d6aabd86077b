/*
 * Holds a purchase count with its store name and fetch date, and tells when that data is more than
 * a day old.
 */
package com.ixrovel.cloud.model;

import java.util.Date;

/** How many store books the user bought, as last fetched. */
public class BookariStoreCountPurchases {
    public static final long MAX_AGE = 24L * 60 * 60 * 1000;

    private final int count;
    private final String storeName;
    private final Date date;

    public BookariStoreCountPurchases(int count, String storeName, Date date) {
        this.count = count;
        this.storeName = storeName;
        this.date = date;
    }

    public boolean shouldRefresh() {
        // Example: a date 25 hours ago exceeds the 86,400,000 ms limit, so it refreshes; a missing
        // date always refreshes.
        return date == null || System.currentTimeMillis() - date.getTime() > MAX_AGE;
    }
}
