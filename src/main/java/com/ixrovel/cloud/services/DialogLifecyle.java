package com.ixrovel.cloud.services;

/** After a cloud error dialog: the screen stays, or finishes. */
public enum DialogLifecyle {
    /**
     * Order fixes each value's ordinal; adding values at the end keeps existing ordinals.
     */
    KEEP,
    FINISH
}
