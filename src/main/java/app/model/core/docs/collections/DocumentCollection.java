/*
 * A named document group whose equality and hash depend only on the id, so renaming it never
 * changes set or map membership.
 */
package app.model.core.docs.collections;

/** A user's named group of documents (table collection). */
public class DocumentCollection {
    public final long id;
    public String name;

    public DocumentCollection(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentCollection && ((DocumentCollection) other).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
