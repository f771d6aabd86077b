/*
 * Broadcasts sync progress and errors as INTENT_SYNC_NOTIFY intents for screens to receive, and
 * leaves how a plain message is shown to subclasses. Progress and notification calls share one
 * intent layout: a type id, a message and a progress value. Errors carry the error text and the
 * failed action instead.
 */
package app.core.main.cloud.sync;

import app.core.sync.SyncError;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.cloud.services.SyncNotification;

/** Tells the screens how a sync goes, by broadcast (INTENT_SYNC_NOTIFY). */
public abstract class NotifierBase {
    public static final String INTENT_SYNC_NOTIFY = "com.ixrovel.reader.android.INTENT_SYNC_NOTIFY";

    public final Context context;
    public final Handler handler;
    public final BookariApplication application;

    protected NotifierBase(Context context, Handler handler, BookariApplication application) {
        this.context = context;
        this.handler = handler;
        this.application = application;
    }

    public abstract void showMessage(String message);

    public void notifyProgress(SyncNotification notification, float progress) {
        Intent intent = new Intent(INTENT_SYNC_NOTIFY);
        intent.putExtra("SYNC_NOTIFY_TYPE", notification.id);
        intent.putExtra("SYNC_MESSAGE", context.getString(SyncNotifications.getMessageResId(notification)));
        // Progress is scaled to a whole percentage and truncated, so 0.456 becomes 45 and the -1
        // from sendNotification becomes -100.
        intent.putExtra("SYNC_PROGRESS", (long) (progress * 100));
        context.sendBroadcast(intent);
    }

    public void sendNotification(SyncNotification notification) {
        notifyProgress(notification, -1f);
    }

    public void notifyError(String action, SyncError error) {
        Intent intent = new Intent(INTENT_SYNC_NOTIFY);
        intent.putExtra("SYNC_NOTIFY_TYPE", SyncNotification.ERROR.id);
        // The error's own text is sent here, not a string resource.
        intent.putExtra("SYNC_MESSAGE", error.getMessage());
        intent.putExtra("SYNC_ERROR_ACTION", action);
        context.sendBroadcast(intent);
    }
}
