package app.core.android.library.callbacks;

/** A library row's change: its book's download progress in percent. */
public class ItemChangePayload {
    /**
     * Final, so each change needs a new payload.
     */
    public final int progress;

    public ItemChangePayload(int progress) {
        this.progress = progress;
    }
}
