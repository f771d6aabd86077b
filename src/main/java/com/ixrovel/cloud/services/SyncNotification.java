package com.ixrovel.cloud.services;

/** The kinds of news a sync broadcasts. */
public enum SyncNotification {
    START(0),
    UPDATE(1),
    END(2),
    ERROR(3);

    /**
     * Fixed ids stay apart from ordinal, so reordering values keeps each id.
     */
    public final int id;

    SyncNotification(int id) {
        this.id = id;
    }
}
