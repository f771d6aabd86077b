/*
 * Holds one annotation's fields and maps them onto Document's type and date accessors, so it
 * reports itself as an ANNOTATION.
 */
package com.hw.cookie.ebookreader.model;

import lib.common.document.Document;

import com.hw.cookie.document.model.DocumentType;

import java.util.Date;

/** A note, highlight or bookmark in a book: a row of the note table. */
public class Annotation extends Document {
    public int documentId;
    public String text;
    public boolean visible = true;
    public String uuid;
    /**
     * Creation time in epoch milliseconds, which getCreationDate turns into a Date.
     */
    public long created;
    /**
     * Milliseconds of the last edit. It is null when there has been no edit, and getLastAccessDate
     * then returns null.
     */
    public Long lastEdit;

    public boolean isVisible() {
        return visible;
    }

    @Override
    public DocumentType getType() {
        return DocumentType.ANNOTATION;
    }

    @Override
    public Date getCreationDate() {
        return new Date(created);
    }

    @Override
    public Date getLastAccessDate() {
        return lastEdit != null ? new Date(lastEdit) : null;
    }
}
