/*
 * Reports connected only when the connectivity service exists and its active network is connected;
 * a missing service and no active network both count as offline.
 */
package app.util.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixrovel.android.library.BookariApplication;

/** The network state, from Android's connectivity service. */
public class AndroidConnectivity {
    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BookariApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
