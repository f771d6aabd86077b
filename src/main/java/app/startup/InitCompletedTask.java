/*
 * Finishes initialisation. It takes and clears the application's starting manager, initialises the
 * engine and analytics, and runs the tasks queued for after startup. It then resets the manager's
 * running flag and moves on to its licence check.
 */
package app.startup;

import android.app.Activity;

import com.ixrovel.android.library.BookariApplication;

/** Ends the start on the main thread: library init, waiting work, then the licence check. */
public final class InitCompletedTask implements Runnable {
    public final BookariApplication application;
    public final Activity activity;

    public InitCompletedTask(BookariApplication application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @Override
    public void run() {
        StartupManager startupManager = application.startingManager;
        // Taken and cleared before initEngine, so the application no longer points at a manager
        // once startup completes.
        application.startingManager = null;
        application.initEngine(activity, startupManager);
        application.startAnalytics();
        // Queued tasks run before the licence check that onInitialized starts.
        StartupManager.setInitialized();
        // Null when no manager registered itself as the starting one; engine init and the queued
        // tasks still run.
        if (startupManager != null) {
            // Resetting the shared flag lets a later start begin initialisation again.
            startupManager.running.set(false);
            startupManager.onInitialized();
        }
    }
}
