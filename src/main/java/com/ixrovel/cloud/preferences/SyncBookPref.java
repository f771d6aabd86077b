package com.ixrovel.cloud.preferences;

/** Which books the cloud synchronises. */
public enum SyncBookPref {
    ALL_BOOKS,
    SELECTED_BOOKS_ONLY
}
