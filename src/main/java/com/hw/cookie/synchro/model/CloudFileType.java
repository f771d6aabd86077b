package com.hw.cookie.synchro.model;

/** A book's files the cloud keeps besides the book. */
public enum CloudFileType {
    /**
     * COVER is the only file kind kept apart.
     */
    COVER
}
