/*
 * Gives each reader engine a stable int id. from turns a stored id back into an engine and maps
 * unknown values, such as 9, to UNKNOWN.
 */
package com.ixrovel.library.services.readerengines;

/** The engines that can show an EPUB 3 book. */
public enum ReaderSDK {
    UNKNOWN(0),
    READIUM(1),
    COOKIE(2);

    public final int id;

    ReaderSDK(int id) {
        this.id = id;
    }

    public static ReaderSDK from(int id) {
        for (ReaderSDK sdk : values()) {
            if (sdk.id == id) {
                return sdk;
            }
        }
        return UNKNOWN;
    }
}
