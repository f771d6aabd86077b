package app.feeds.core.store.data;

/** A catalog's own data store; the OPDS screen declares one and keeps nothing in it. */
public class DataStore {
}
