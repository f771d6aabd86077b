package com.hw.cookie.notebook.model;

/** What a note holds. */
public enum ContentType {
    /**
     * A note holds one kind of content: typed text or a drawing.
     */
    TEXT,
    DRAWING
}
