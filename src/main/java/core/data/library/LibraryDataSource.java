package core.data.library;

/** Where a details page's presenter reads library settings. */
public interface LibraryDataSource {
}
