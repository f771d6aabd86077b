package app.core.main.activation.context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** What the app's background work shares: the threads the synchronisation's transfers run on. */
public class AppContext {
    public static final ExecutorService syncTasks = Executors.newFixedThreadPool(2);
}
