package com.ixrovel.cloud.preferences;

/** Which books the cloud syncs. */
public enum SyncBookPref {
    /**
     * Order fixes each value's ordinal; adding values at the end keeps existing ordinals.
     */
    ALL_BOOKS,
    SELECTED_BOOKS_ONLY
}
