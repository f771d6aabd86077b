package app.reader.ui.library.sync.imports;

/** Hears how a book import ended. */
public interface ImportListener {
    /**
     * WelcomeImportController calls this first, only when a book was imported.
     */
    void notifyDoSync();

    void onImportFinished(boolean imported);
}
