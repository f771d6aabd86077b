package app.reader.overlay;

/** The page view whose size and margins pages are laid out to. */
public class LayoutHelper {
    /**
     * PageRenderer reads margins from this view, so it must be set before pages are counted.
     */
    public PageView pageView;
}
