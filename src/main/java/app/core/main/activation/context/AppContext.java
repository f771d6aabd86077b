package app.core.main.activation.context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** What background work shares: the threads sync transfers run on. */
public class AppContext {
    /**
     * Two threads, so at most two sync transfers run at once and the rest queue.
     */
    public static final ExecutorService syncTasks = Executors.newFixedThreadPool(2);
}
