package app.core.main.startup.library;

import app.library.task.LibDataManager;

/** Hears of changes to the library's books. */
public class LibraryChangeHandler {
    public final LibDataManager library;

    /**
     * The library whose book changes this handler hears of.
     */
    public LibraryChangeHandler(LibDataManager library) {
        this.library = library;
    }
}
