/*
 * Wraps one report call as a Runnable so it can be handed to an executor; run passes the held
 * error and metadata to the Bugsnag reporter unchanged.
 */
package app.util;

import java.util.Map;

/** Sends one error report, off the caller's thread. */
public class ReportTask implements Runnable {
    public final BugsnagReporter reporter;
    public final Throwable error;
    public final Map<String, String> metadata;

    public ReportTask(BugsnagReporter reporter, Throwable error, Map<String, String> metadata) {
        this.reporter = reporter;
        this.error = error;
        this.metadata = metadata;
    }

    @Override
    public void run() {
        reporter.report(error, metadata);
    }
}
