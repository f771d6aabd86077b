package app.core.cloud.sharing;

/** The model of the library a details page belongs to. */
public interface LibraryModel {
}
