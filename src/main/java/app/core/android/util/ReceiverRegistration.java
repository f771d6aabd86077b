/*
 * Keeps a context, receiver and filter together, so one object can register the receiver through
 * ReceiverLifecycleBinder and later unregister it from the same context.
 */
package app.core.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import app.reader.ui.util.ReceiverLifecycleBinder;

/** A broadcast receiver registered for a screen until it unregisters it. */
public class ReceiverRegistration {
    public final Context context;
    public final BroadcastReceiver receiver;
    public final IntentFilter filter;

    public ReceiverRegistration(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        this.context = context;
        this.receiver = receiver;
        this.filter = filter;
    }

    public void register() {
        ReceiverLifecycleBinder.register(context, receiver, filter);
    }

    public void unregister() {
        // Pair this with register: unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered.
        context.unregisterReceiver(receiver);
    }
}
