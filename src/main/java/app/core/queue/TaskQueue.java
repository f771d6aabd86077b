package app.core.queue;

/** Runs tasks later, off the caller's thread. */
public interface TaskQueue {
    /**
     * Returns before the task runs; ordering is up to the implementation.
     */
    void enqueue(Runnable task);
}
