package app.cloud.android.settings;

import android.content.Context;

/** Settings that need the app's context. */
public class ContextHolder {
    /**
     * Holds whatever context is passed; SyncSettings passes the application.
     */
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
