package com.hw.cookie.ebookreader.model;

import lib.common.document.Document;

/**
 * A note, highlight or bookmark made in a book: a row of the note table.
 */
public class Annotation extends Document {
    public int documentId;
    public String text;
    public boolean visible = true;
    public String uuid;

    public boolean isVisible() {
        return visible;
    }
}
