package com.hw.cookie.ebookreader.model;

/** The library's document formats. */
public enum FileFormat {
    /**
     * ACSM and LCPL name licence files that fetch a book rather than hold one.
     */
    PDF,
    EPUB2,
    EPUB3,
    CAPTURE,
    ACSM,
    LCPL
}
