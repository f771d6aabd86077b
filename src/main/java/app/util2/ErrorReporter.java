package app.util2;

import java.util.Map;

/**
 * Where error reports go. The application sets the one it uses in {@link AppUtils#reporter}.
 */
public interface ErrorReporter {

    void report(Throwable error, Map<String, String> metadata);
}
