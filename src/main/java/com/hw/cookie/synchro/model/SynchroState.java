package com.hw.cookie.synchro.model;

/**
 * Where an item is with respect to the cloud: only on the device, only on the cloud, on both, or on
 * both with changes still to send.
 */
public enum SynchroState {
    LOCAL(0),
    REMOTE(1),
    SYNC(2),
    PENDING_SYNC(3);

    public final int id;

    SynchroState(int id) {
        this.id = id;
    }

    public boolean notLocal() {
        return this != LOCAL;
    }

    public static SynchroState fromId(int id) {
        for (SynchroState state : values()) {
            if (state.id == id) {
                return state;
            }
        }
        return LOCAL;
    }
}
