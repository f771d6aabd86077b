/*
 * A unit of background work, run by one execute call that takes no arguments and returns nothing.
 */
package app.core.tasks;

public interface BackgroundTask {
    void execute();
}
