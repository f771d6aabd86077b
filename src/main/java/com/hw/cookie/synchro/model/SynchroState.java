package com.hw.cookie.synchro.model;

/**
 * Where an item is with respect to the cloud: only on the device, only on the cloud, on both, or on
 * both with changes still to send. The id is what the synchro_state table keeps.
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

    /** The item is (also) on the cloud. */
    public boolean notLocal() {
        return this != LOCAL;
    }

    /** The state kept under the id; an item with an unknown id is taken as only on the device. */
    public static SynchroState fromId(int id) {
        for (SynchroState state : values()) {
            if (state.id == id) {
                return state;
            }
        }
        return LOCAL;
    }
}
