/*
 * Starts library loads on the background executor, cancelling the previous one first, and tells
 * the activity when the newest one finishes.
 */
package app.reader.ui.library.data;

import com.ixrovel.android.library.activities.TabbedActivity;
import com.ixrovel.android.library.BookariApplication;

import tasks.background.core.exec.BackgroundExecutor;

/** Loads the library for a screen; a new load replaces the running one. */
public class DataLoader {
    public final TabbedActivity activity;
    public LoadTask currentTask;

    public DataLoader(TabbedActivity activity) {
        this.activity = activity;
    }

    public synchronized void load() {
        if (currentTask != null) {
            currentTask.cancel();
        }
        LoadTask task = new LoadTask(BookariApplication.instance.appData.getLoadOptions(), this::onLoaded);
        // Set under the lock before the task runs, so a load call racing it cancels this task.
        currentTask = task;
        BackgroundExecutor.instance.execute(task);
    }

    private void onLoaded() {
        synchronized (this) {
            currentTask = null;
        }
        activity.onLoadingDataFinished();
    }

    /**
     * Forgets the task without cancelling it, so a running load still reaches
     * onLoadingDataFinished.
     */
    public synchronized void clear() {
        currentTask = null;
    }
}
