package app.model.core.files;

/**
 * Where the app records the files it manages.
 */
public interface FileStore {
}
