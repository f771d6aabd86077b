package com.ixrovel.android.library.model;

import app.model.core.docs.collections.DocumentCollection;

/** A filter panel collection: the user's (with model), or the library's own (no model). */
public class ACollection {
    /**
     * Stock and user ids share one space; lookups match on id alone.
     */
    public final long id;
    public final String name;
    /**
     * Null for stock collections; selectCollection relies on this.
     */
    public final DocumentCollection model;

    public ACollection(long id, String name, DocumentCollection model) {
        this.id = id;
        this.name = name;
        this.model = model;
    }

    public static ACollection of(DocumentCollection collection) {
        return new ACollection(collection.id, collection.name, collection);
    }
}
