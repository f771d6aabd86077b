// Stand-in for the app store's billing (not served): unpaid unless a test records a purchase.
package com.android.billing;

import java.util.HashMap;
import java.util.Map;

public class StoreBilling {
    private static final StoreBilling instance = new StoreBilling();

    private final Map<String, Purchase> purchases = new HashMap<>();

    public static class Purchase {
        public final String productId;
        public final long time;
        public final String token;

        public Purchase(String productId, long time, String token) {
            this.productId = productId;
            this.time = time;
            this.token = token;
        }
    }

    public static StoreBilling getInstance() {
        return instance;
    }

    public synchronized Purchase getPurchase(String productId) {
        return purchases.get(productId);
    }

    public synchronized void setPurchase(String productId, Purchase purchase) {
        if (purchase == null) {
            purchases.remove(productId);
        } else {
            purchases.put(productId, purchase);
        }
    }
}
