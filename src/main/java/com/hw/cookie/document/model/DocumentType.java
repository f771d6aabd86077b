package com.hw.cookie.document.model;

/** The kinds of documents the app lists. */
public enum DocumentType {
    BOOK,
    ANNOTATION
}
