package app.reader.common.library.tasks;

import android.os.Handler;
import android.os.Looper;

/** Work loaded in the background, then shown on the main thread unless cancelled. */
public abstract class LoaderTask implements Runnable {
    /**
     * Volatile so that a cancel from another thread is seen by both checks.
     */
    private volatile boolean cancelled;

    public abstract void load();

    public abstract void show();

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        // A task cancelled before it starts never loads.
        if (cancelled) {
            return;
        }
        load();
        new Handler(Looper.getMainLooper()).post(() -> {
            // Checked again on the main thread, because a cancel can arrive during load() or while
            // the post is waiting.
            if (!cancelled) {
                show();
            }
        });
    }
}
