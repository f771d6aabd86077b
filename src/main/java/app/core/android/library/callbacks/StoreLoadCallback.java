/*
 * Broadcast receiver that tells the library screen its data has finished loading each time a
 * broadcast it is registered for arrives. The intent's action and extras are not read.
 */
package app.core.android.library.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrovel.android.library.activities.LibraryActivity;

/** On INTENT_STORE_LOAD_NOTIFY (books changed) the library screen reloads them. */
public class StoreLoadCallback extends BroadcastReceiver {
    public final LibraryActivity activity;

    public StoreLoadCallback(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onLoadingDataFinished();
    }
}
