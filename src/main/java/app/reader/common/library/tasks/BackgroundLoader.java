/*
 * Keeps at most one loader task current. load cancels the previous task before handing the new one
 * to the shared background executor. After stop, loads return without running until start is
 * called, and all three methods synchronise on the loader.
 */
package app.reader.common.library.tasks;

import tasks.background.core.exec.BackgroundExecutor;

/** Runs a screen's loader tasks, a new one replacing the running one. */
public class BackgroundLoader {
    public LoaderTask currentTask;
    private boolean stopped;

    public synchronized void load(LoaderTask task) {
        if (stopped) {
            return;
        }
        if (currentTask != null) {
            currentTask.cancel();
        }
        currentTask = task;
        BackgroundExecutor.instance.execute(task);
    }

    public synchronized void stop() {
        stopped = true;
        currentTask = null;
    }

    public synchronized void start() {
        stopped = false;
    }
}
