package app.engine.core.source;

import java.io.File;
import java.io.IOException;

/** Where a fulfilment gets the book file from. */
public interface ContentSource {
    /**
     * Gives a local file for the url, or fails with IOException.
     */
    File fetch(String url) throws IOException;
}
