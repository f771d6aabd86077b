// Stand-in for the URMS SDK's store service (proprietary).
package com.sonydadc.cgp.sample.store;

import android.content.Context;

public class UrmsStoreService {
    public String storeUrl;

    public static UrmsStoreService getActive(Context context, String accountName) {
        return new UrmsStoreService();
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }
}
