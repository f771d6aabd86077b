package core.data.library;

/** An item a library details page shows. */
public interface LibraryItem {
}
