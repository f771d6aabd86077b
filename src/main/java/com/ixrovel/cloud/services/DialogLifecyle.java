package com.ixrovel.cloud.services;

/** What follows the dialog of a cloud error: the screen stays, or it finishes. */
public enum DialogLifecyle {
    KEEP,
    FINISH
}
