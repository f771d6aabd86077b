package app.feeds.core.store.data;

/** The store of a catalog's own data; the OPDS screen declares one and keeps nothing in it. */
public class DataStore {
}
