package com.ixrovel.bookari.apps;

/** The platform a device reports to servers. */
public enum DevicePlatform {
    ANDROID(1);

    /**
     * The number sent to servers for this platform.
     */
    public final int id;

    DevicePlatform(int id) {
        this.id = id;
    }
}
