package com.ixrovel.android.utils;

/** No app store on the device can open the store page. */
public class NoMarketInstalledException extends Exception {
    public NoMarketInstalledException(String searchTerm) {
        // The search term is kept only in the message.
        super("No store app to open " + searchTerm);
    }
}
