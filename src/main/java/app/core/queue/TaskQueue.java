package app.core.queue;

/** Runs the tasks it is given, later and off the caller's thread. */
public interface TaskQueue {
    void enqueue(Runnable task);
}
