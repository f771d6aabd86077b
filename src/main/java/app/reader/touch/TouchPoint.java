package app.reader.touch;

/** A tap, in screen coordinates. */
public class TouchPoint {
    public final int x;
    public final int y;

    /**
     * The dispatcher passes raw coordinates here after truncating them to whole pixels.
     */
    public TouchPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
