package com.ixrovel.android.library.model;

/** The library database was written by a newer app version. */
public class TooRecentDatabaseException extends RuntimeException {
    public final int databaseVersion;
    public final int appVersion;

    /**
     * Unchecked, so callers need not declare it; both versions are kept for reporting.
     */
    public TooRecentDatabaseException(int databaseVersion, int appVersion) {
        super("Library database version " + databaseVersion + " is newer than " + appVersion);
        this.databaseVersion = databaseVersion;
        this.appVersion = appVersion;
    }
}
