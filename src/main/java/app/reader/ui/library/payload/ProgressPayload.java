package app.reader.ui.library.payload;

/**
 * A change of a book's download progress, in percent, for a list to show without binding it again.
 */
public class ProgressPayload {
    public final int progress;

    public ProgressPayload(int progress) {
        this.progress = progress;
    }
}
