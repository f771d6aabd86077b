package app.core.android.library.callbacks;

/** A change of one row of the library: how far its book's download went, in percent. */
public class ItemChangePayload {
    public final int progress;

    public ItemChangePayload(int progress) {
        this.progress = progress;
    }
}
