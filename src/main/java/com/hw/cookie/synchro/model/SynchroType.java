package com.hw.cookie.synchro.model;

/** The item kinds the cloud syncs, each apart in the synchro tables. */
public enum SynchroType {
    BOOK(1),
    ANNOTATION(2),
    METADATA_BOOK(3),
    METADATA_ANNOTATION(4);

    /**
     * Stored in the synchro tables; ids start at 1 and must stay fixed.
     */
    public final int id;

    SynchroType(int id) {
        this.id = id;
    }
}
