package app.debug;

import timber.log.Timber;

/** Traces how far the creation of the library schema went. */
public class SchemaLog {
    public static int lastStep;

    public static void mark(int step) {
        lastStep = step;
        Timber.d("Schema step %d", step);
    }
}
