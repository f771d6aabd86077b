package app.core.main.library.task.fulfillment;

/** A fulfilment's progress: current of total. */
public class ProgressUpdate {
    /**
     * current out of total; for example, 30 of 120 is a quarter done.
     */
    public final int current;
    public final int total;

    public ProgressUpdate(int current, int total) {
        this.current = current;
        this.total = total;
    }
}
