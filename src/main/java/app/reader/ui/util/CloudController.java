/*
 * Keeps a tabbed screen's display current with cloud syncs. While resumed, a receiver listens for
 * sync broadcasts and refreshes the screen when a sync ends. resume and pause register and
 * unregister it, and the listening flag keeps both calls idempotent.
 */
package app.reader.ui.util;

import app.core.main.cloud.sync.NotifierBase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixrovel.android.library.activities.TabbedActivity;
import com.ixrovel.cloud.services.SyncNotification;

/** The cloud as a screen shows it: its documents again when a sync ends. */
public class CloudController {
    public final TabbedActivity activity;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the type extra reads as -1. Only the END notification triggers a
            // refresh.
            if (intent.getIntExtra("SYNC_NOTIFY_TYPE", -1) == SyncNotification.END.id) {
                activity.refreshDisplay();
            }
        }
    };
    /**
     * Guards against registering twice, and against unregistering a receiver that isn't
     * registered, which makes Android throw IllegalArgumentException.
     */
    private boolean listening;

    public CloudController(TabbedActivity activity) {
        this.activity = activity;
    }

    public void resume() {
        if (!listening) {
            // Goes through the shared helper so that API 33 and later register the receiver as not
            // exported.
            ReceiverLifecycleBinder.register(activity, receiver, new IntentFilter(NotifierBase.INTENT_SYNC_NOTIFY));
            listening = true;
        }
    }

    public void pause() {
        if (listening) {
            activity.unregisterReceiver(receiver);
            listening = false;
        }
    }

    public void showLogin() {
        // Opens the preferences screen by class name, inside this app's package.
        activity.startActivity(new Intent().setClassName(activity, "com.ixrovel.android.prefs.activities.EditPreferences"));
    }
}
