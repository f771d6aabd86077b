/*
 * Runs one library load and posts the completion callback to the main looper unless cancel was
 * called first.
 */
package app.reader.ui.library.data;

import app.library.task.LibraryLoader;
import app.library.task.LoadOptions;

import android.os.Handler;
import android.os.Looper;

/** One library load off the main thread, handed to it unless cancelled. */
public class LoadTask implements Runnable {
    public final LoadOptions options;
    public final Runnable onLoaded;
    /**
     * Volatile, since cancel runs on a different thread from run.
     */
    private volatile boolean cancelled;

    public LoadTask(LoadOptions options, Runnable onLoaded) {
        this.options = options;
        this.onLoaded = onLoaded;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        LibraryLoader.load(options, () -> {
            // Checked again after loading, so a task cancelled mid-load posts nothing.
            if (!cancelled) {
                new Handler(Looper.getMainLooper()).post(onLoaded);
            }
        }, null);
    }
}
