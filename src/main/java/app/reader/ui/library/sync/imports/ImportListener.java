package app.reader.ui.library.sync.imports;

/** Hears how an import of books ended. */
public interface ImportListener {
    void notifyDoSync();

    void onImportFinished(boolean imported);
}
