package app.util2;

import java.util.Map;

/** Where error reports go. */
public interface ErrorReporter {
    /**
     * The implementation decides where reports go. The metadata is extra string pairs.
     */
    void report(Throwable error, Map<String, String> metadata);
}
