package com.ixrovel.cloud.model;

/** Where the cloud tells how many books the user bought in the store. */
public class BookariStorePurchases {
    private String count;

    public String getCount() {
        return count;
    }

    public static boolean isValid(BookariStorePurchases purchases) {
        return purchases != null && purchases.count != null && !purchases.count.isEmpty();
    }
}
