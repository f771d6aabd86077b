/*
 * Brings the app up from a screen. start goes straight to the licence check when the library is
 * already initialised. Otherwise it shows a loading dialog on screens other than the splash
 * screen. The first caller to claim the shared running flag registers itself as the application's
 * starting manager and runs the initializer in the background. onInitialized closes the dialog and
 * runs the licence check. A static queue holds tasks until initialisation completes.
 */
package app.startup;

import app.library.task.DialogHolder;
import app.widget.LoadingDialog;
import tasks.background.core.exec.BackgroundExecutor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.SplashScreenActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Brings the app up: background initialisation, then the licence check. */
public class StartupManager {
    public final BookariApplication application;
    public final Activity activity;
    public final Context context;
    /**
     * Shared across managers: compareAndSet lets only one initializer run at a time.
     */
    public final AtomicBoolean running;
    public final DialogHolder dialogManager = new DialogHolder();
    /**
     * Set only when start shows a loading dialog; onInitialized dismisses it.
     */
    public DialogHolder dialogHolder;
    public boolean licenceValid;

    public StartupManager(BookariApplication application, Activity activity, AtomicBoolean running) {
        this.application = application;
        this.activity = activity;
        this.context = activity;
        this.running = running;
    }

    public void start() {
        if (isInitialized()) {
            new LicenceCheckTask(this).run();
            return;
        }
        if (!(activity instanceof SplashScreenActivity)) {
            LoadingDialog dialog = new LoadingDialog(activity);
            dialogHolder = new DialogHolder();
            dialogHolder.dialog = dialog;
            dialogHolder.progressView = dialog.content;
            dialog.show();
        }
        // If initialisation is already running, this call only shows the dialog and starts
        // nothing.
        if (running.compareAndSet(false, true)) {
            application.startingManager = this;
            BackgroundExecutor.instance.execute(new ApplicationInitializer(application, activity));
        }
    }

    /**
     * Same claim as start, but the initializer runs on the calling thread and no dialog is shown.
     */
    public void startNow() {
        if (running.compareAndSet(false, true)) {
            application.startingManager = this;
            new ApplicationInitializer(application, activity).run();
        }
    }

    public void onInitialized() {
        if (dialogHolder != null && dialogHolder.dialog != null) {
            dialogHolder.dialog.dismiss();
        }
        new LicenceCheckTask(this).run();
    }

    public static boolean isInitialized() {
        BookariApplication application = BookariApplication.instance;
        // True only when the application, its library and the library's initialised flag are all
        // set.
        return application != null && application.library != null && application.library.initialized;
    }

    /**
     * Copies and clears the queue under its lock, then runs the tasks outside it, on the calling
     * thread, in the order they were added.
     */
    public static void setInitialized() {
        List<Runnable> waiting;
        List<Runnable> pending = BookariApplication.instance.startupWaiting;
        synchronized (pending) {
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable runnable : waiting) {
            runnable.run();
        }
    }

    /**
     * The check and the add share the queue's lock, so adding and draining don't interleave. Once
     * initialised, the task is posted to the main looper instead, and runs after this call
     * returns.
     */
    public static void runAfterStartup(Runnable task) {
        List<Runnable> pending = BookariApplication.instance.startupWaiting;
        synchronized (pending) {
            if (!isInitialized()) {
                pending.add(task);
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * The positive button opens the store, neutral asks to uninstall this package, and any other
     * closes every screen in the task.
     */
    public class InvalidLicenceListener implements DialogInterface.OnClickListener {
        /**
         * The argument is not used.
         */
        public InvalidLicenceListener(Object unused) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                application.openStore();
            } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + application.getPackageName()));
                activity.startActivity(intent);
            } else {
                activity.finishAffinity();
            }
        }
    }
}
