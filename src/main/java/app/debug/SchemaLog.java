package app.debug;

import timber.log.Timber;

/** Traces how far the library schema's creation went. */
public class SchemaLog {
    /**
     * This is one value for the whole process, holding the last step reached.
     */
    public static int lastStep;

    public static void mark(int step) {
        lastStep = step;
        Timber.d("Schema step %d", step);
    }
}
