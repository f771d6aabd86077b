/*
 * Answers connectivity from NetworkUtils: isAvailable equals isConnected, and offline mode is
 * simply not connected.
 */
package app.helpers;

import com.ixrovel.util.network.NetworkUtils;

/** Whether the network is reachable now. */
public class NetworkInfo {
    public static boolean isConnected() {
        return NetworkUtils.instance.isConnected();
    }

    public static boolean isAvailable() {
        return isConnected();
    }

    public static boolean isOfflineMode() {
        return !isConnected();
    }
}
