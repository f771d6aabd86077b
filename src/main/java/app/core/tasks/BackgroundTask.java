package app.core.tasks;

/** Work run off the main thread. */
public interface BackgroundTask {
    void execute();
}
