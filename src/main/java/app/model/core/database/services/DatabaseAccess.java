package app.model.core.database.services;

/** Runs statements on the library database. */
public interface DatabaseAccess {
}
