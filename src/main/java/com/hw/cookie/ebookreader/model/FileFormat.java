package com.hw.cookie.ebookreader.model;

/** The formats of the documents in the library. */
public enum FileFormat {
    PDF,
    EPUB2,
    EPUB3,
    CAPTURE,
    ACSM,
    LCPL
}
