package com.ixrovel.android.library.ui;

/**
 * What a deletion does with the cloud copies: delete them too, or keep them (the documents are then
 * archived: they stay on the cloud only).
 */
public enum DeleteCloudOptions {
    DELETE,
    ARCHIVE
}
