package com.hw.cookie.synchro.model;

/** An item's cloud state: device only, cloud only, both, or both with changes to send. */
public enum SynchroState {
    LOCAL(0),
    REMOTE(1),
    SYNC(2),
    PENDING_SYNC(3);

    /**
     * The stored value; fromId maps it back.
     */
    public final int id;

    SynchroState(int id) {
        this.id = id;
    }

    /**
     * True for REMOTE, SYNC and PENDING_SYNC, whenever the cloud holds a copy.
     */
    public boolean notLocal() {
        return this != LOCAL;
    }

    /**
     * Unknown ids read as LOCAL, e.g. fromId(7) returns LOCAL.
     */
    public static SynchroState fromId(int id) {
        for (SynchroState state : values()) {
            if (state.id == id) {
                return state;
            }
        }
        return LOCAL;
    }
}
