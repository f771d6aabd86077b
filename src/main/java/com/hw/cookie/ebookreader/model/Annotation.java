package com.hw.cookie.ebookreader.model;

/**
 * A note, highlight or bookmark made in a book: a row of the note table.
 */
public class Annotation {
    public int id;
    public int documentId;
    public String text;
    public boolean visible = true;
}
