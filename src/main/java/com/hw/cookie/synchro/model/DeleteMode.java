package com.hw.cookie.synchro.model;

/** How much of an item a deletion removes. */
public enum DeleteMode {
    /**
     * The item is deleted without its dependencies.
     */
    WITHOUT_DEPS
}
