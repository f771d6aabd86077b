package core.data.library;

/** Where a details page's presenter reads the library's settings from. */
public interface LibraryDataSource {
}
