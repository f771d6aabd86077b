package com.hw.cookie.document.metadata;

/** Document metadata kinds; id is the metadata table's type (tags, collections have own tables). */
public enum TypeMetadata {
    TAG(0),
    COLLECTION(0),
    LANGUAGE(4),
    PUBLISHER(5);

    /**
     * Stored as the metadata row's type, so LANGUAGE 4 and PUBLISHER 5 must keep their values.
     */
    public final int id;

    TypeMetadata(int id) {
        this.id = id;
    }
}
