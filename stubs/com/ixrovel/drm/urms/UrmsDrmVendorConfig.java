// Stand-in for the URMS DRM's vendor configuration (proprietary SDK): a store by its name; the
// stand-in does not know the address of its URMS store.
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
