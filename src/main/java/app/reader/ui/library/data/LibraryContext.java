package app.reader.ui.library.data;

import app.core.main.startup.library.BookImporter;
import app.library.task.LibDataManager;

import com.ixrovel.android.library.BookariApplication;

/** The library as a screen uses it: its data and its book importer. */
public class LibraryContext {
    public final LibDataManager storage;
    public final BookImporter importer;

    /**
     * Both references are read once here, so later changes to the application fields aren't seen.
     */
    public LibraryContext(BookariApplication application) {
        this.storage = application.library;
        this.importer = application.bookImporter;
    }
}
