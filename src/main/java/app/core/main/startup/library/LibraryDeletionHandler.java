package app.core.main.startup.library;

import app.library.task.LibDataManager;

/** Hears of books deleted from the library. */
public class LibraryDeletionHandler {
    public final LibDataManager library;

    /**
     * The library whose deleted books this handler hears of.
     */
    public LibraryDeletionHandler(LibDataManager library) {
        this.library = library;
    }
}
