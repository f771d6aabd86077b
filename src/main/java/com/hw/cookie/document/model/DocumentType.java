package com.hw.cookie.document.model;

/** The kinds of documents listed. */
public enum DocumentType {
    /**
     * Each Document subclass returns one: BookInfos gives BOOK, Annotation gives ANNOTATION.
     */
    BOOK,
    ANNOTATION
}
