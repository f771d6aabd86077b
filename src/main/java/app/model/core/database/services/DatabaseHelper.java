package app.model.core.database.services;

/** Opens the library database. */
public interface DatabaseHelper {
}
