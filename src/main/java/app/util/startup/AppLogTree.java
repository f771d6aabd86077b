package app.util.startup;

import android.util.Log;

import timber.log.Timber;

/** The app's log tree: Timber calls go to the Android log, tagged with the calling class. */
public class AppLogTree extends Timber.DebugTree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // A null tag falls back to the fixed app tag.
        Log.println(priority, tag != null ? tag : "Bookari", message);
    }
}
