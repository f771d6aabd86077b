// Stand-in for the URMS vendor configuration (proprietary SDK): a store by its name.
package com.ixrovel.drm.urms;

public class UrmsDrmVendorConfig {
    public final String name;
    public String storeUrl;

    public UrmsDrmVendorConfig(String name) {
        this.name = name;
    }

    public String getStoreUrl() {
        return storeUrl;
    }
}
