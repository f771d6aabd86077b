package com.hw.cookie.synchro.model;

/** The files of a book the cloud keeps besides the book. */
public enum CloudFileType {
    COVER
}
