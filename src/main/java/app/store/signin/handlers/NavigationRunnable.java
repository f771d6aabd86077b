package app.store.signin.handlers;

import com.ixrovel.android.appinvite.model.NavigationAction;

/** Opens a navigation event's screen; run it on the UI thread. */
public final class NavigationRunnable implements Runnable {
    public final NavigationHandler handler;
    public final NavigationAction action;

    public NavigationRunnable(NavigationHandler handler, NavigationAction action) {
        this.handler = handler;
        this.action = action;
    }

    /**
     * Lets navigate be posted to the UI thread as a plain Runnable.
     */
    @Override
    public void run() {
        handler.navigate(action);
    }
}
