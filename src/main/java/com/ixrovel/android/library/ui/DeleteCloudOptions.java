package com.ixrovel.android.library.ui;

/** Whether a deletion also deletes the cloud copies, or archives the documents there. */
public enum DeleteCloudOptions {
    DELETE,
    ARCHIVE
}
