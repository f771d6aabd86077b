/*
 * Backs TaskQueue with one single-thread executor, so enqueued tasks run one after another in the
 * order they were enqueued.
 */
package app.core.queue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs its tasks one at a time, in order. */
public class SerialTaskQueue implements TaskQueue {
    /**
     * Each instance owns one daemon thread named serial-queue; being a daemon, it does not keep
     * the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "serial-queue");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void enqueue(Runnable task) {
        executor.execute(task);
    }
}
