package app.shared.core.diagnostics.crash;

/** What crash reports tell of the moment: the cloud account in use. */
public class CrashContext {
    public static final CrashContext current = new CrashContext();

    /**
     * Volatile, so a report written on any thread sees the latest account.
     */
    public volatile int accountUuid;
}
