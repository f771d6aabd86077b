package app.core.files.operations;

/** Whether a file picked for a book is copied, or moved (its original goes). */
public enum FileMoveMode {
    COPY,
    MOVE
}
