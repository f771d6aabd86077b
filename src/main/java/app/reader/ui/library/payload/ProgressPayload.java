package app.reader.ui.library.payload;

/** A book's download progress in percent, for a list to show without rebinding. */
public class ProgressPayload {
    /**
     * Percent value, formatted by BookListAdapter with the percent string.
     */
    public final int progress;

    public ProgressPayload(int progress) {
        this.progress = progress;
    }
}
