package app.core.cloud.sharing;

/** The model of a details page's library. */
public interface LibraryModel {
}
