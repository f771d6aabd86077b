package app.core.config;

import app.library.task.DefaultFileResolver;

/** How the library's documents are found on the device. */
public class DocumentConfig {
    /**
     * Static and null until something assigns it.
     */
    public static DefaultFileResolver fileResolver;
}
