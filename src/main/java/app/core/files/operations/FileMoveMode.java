package app.core.files.operations;

/** Whether a file picked for a book is copied, or moved. */
public enum FileMoveMode {
    /**
     * COPY leaves the picked file where it was.
     */
    COPY,
    MOVE
}
