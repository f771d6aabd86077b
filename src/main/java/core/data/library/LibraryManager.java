package core.data.library;

/** The library's books as a details page's presenter holds them. */
public interface LibraryManager {
}
