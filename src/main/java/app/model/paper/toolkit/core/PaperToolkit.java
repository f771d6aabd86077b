package app.model.paper.toolkit.core;

/** The page engine's toolkit, made once per process. */
public class PaperToolkit {
    /**
     * Static and unset here; it holds null until something assigns it.
     */
    public static PaperToolkit instance;
}
