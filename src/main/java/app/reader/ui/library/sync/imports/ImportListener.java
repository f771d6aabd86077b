package app.reader.ui.library.sync.imports;

/**
 * Hears how an import of books ended.
 */
public interface ImportListener {

    /** The imported books may be synchronised now. */
    void notifyDoSync();

    void onImportFinished(boolean imported);
}
