package com.ixrovel.cloud.model;

/** Where the cloud tells the user's store purchase count. */
public class BookariStorePurchases {
    private String count;

    public String getCount() {
        return count;
    }

    /**
     * Valid only when an object exists and its count is a non-empty string.
     */
    public static boolean isValid(BookariStorePurchases purchases) {
        return purchases != null && purchases.count != null && !purchases.count.isEmpty();
    }
}
