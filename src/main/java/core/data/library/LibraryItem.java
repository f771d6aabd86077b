package core.data.library;

/** An item a details page of the library shows. */
public interface LibraryItem {
}
