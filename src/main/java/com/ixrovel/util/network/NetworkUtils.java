package com.ixrovel.util.network;

import app.util.common.network.AndroidConnectivity;

/** The app's network checks; the application sets the connectivity at start. */
public class NetworkUtils {
    public static AndroidConnectivity connectivity;
    public static final NetworkUtils instance = new NetworkUtils();

    public enum NetworkStatus { URL_ACCESSED_SUCCESFULLY, NETWORK_AVAILABLE, NETWORK_UNAVAILABLE }

    public boolean isConnected() {
        // Reads as offline until the application sets connectivity.
        return connectivity != null && connectivity.isConnected();
    }
}
