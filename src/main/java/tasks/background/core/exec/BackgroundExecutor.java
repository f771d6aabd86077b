package tasks.background.core.exec;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background work, one task after the other, off the main thread. */
public class BackgroundExecutor {
    public static final BackgroundExecutor instance = new BackgroundExecutor();

    /**
     * A single thread: tasks run in submission order, and a long task delays the rest.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "background");
        // A daemon thread, so it does not keep the process alive.
        thread.setDaemon(true);
        return thread;
    });

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
