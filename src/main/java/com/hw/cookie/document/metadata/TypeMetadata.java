package com.hw.cookie.document.metadata;

/**
 * The kinds of metadata a document has besides its row; id is their type in the metadata table
 * (tags and collections have their own tables).
 */
public enum TypeMetadata {
    TAG(0),
    COLLECTION(0),
    LANGUAGE(4),
    PUBLISHER(5);

    public final int id;

    TypeMetadata(int id) {
        this.id = id;
    }
}
