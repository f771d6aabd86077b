package app.reader.common.library.tasks;

import tasks.background.core.exec.BackgroundExecutor;

/** Runs a screen's loader tasks in the background, a new one replacing the one running. */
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
