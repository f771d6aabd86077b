/*
 * Ties a broadcast receiver to a screen's lifecycle: it is registered on start and unregistered on
 * stop. It acts only once it is added as an observer of a lifecycle. The static register helper is
 * also used directly by code that manages registration itself.
 */
package app.reader.ui.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** Keeps a receiver registered while its screen is started. */
public class ReceiverLifecycleBinder implements LifecycleEventObserver {
    public final Activity activity;
    public final BroadcastReceiver receiver;
    public final IntentFilter filter;

    public ReceiverLifecycleBinder(Activity activity, BroadcastReceiver receiver, IntentFilter filter) {
        this.activity = activity;
        this.receiver = receiver;
        this.filter = filter;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Events other than start and stop are ignored, so registrations stay paired with
        // unregistrations.
        if (event == Lifecycle.Event.ON_START) {
            register(activity, receiver, filter);
        } else if (event == Lifecycle.Event.ON_STOP) {
            activity.unregisterReceiver(receiver);
        }
    }

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the export flag can be passed. RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out of the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
