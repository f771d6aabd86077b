package com.ixrovel.android.library.model;

/** Who changed a filter: the user, or the app (restoring or refreshing it). */
public enum Origin {
    /**
     * Panel clicks pass FROM_USER; setFilterType(type) defaults to FROM_SYSTEM.
     */
    FROM_USER,
    FROM_SYSTEM
}
