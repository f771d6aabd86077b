package app.account.collections;

/** The user's collections of books. */
public interface CollectionStore {
}
