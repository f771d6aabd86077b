/*
 * Starts an intent from the application object, so callers need no activity.
 */
package app.reader.ui.library.launch;

import android.content.Intent;

import com.ixrovel.android.library.BookariApplication;

/** Starts screens from anywhere. */
public class ActivityLauncher {
    public static void start(Intent intent) {
        // Required when starting an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BookariApplication.instance.startActivity(intent);
    }
}
