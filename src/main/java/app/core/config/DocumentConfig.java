package app.core.config;

import app.library.task.DefaultFileResolver;

/** How the documents of the library are found on the device. */
public class DocumentConfig {
    public static DefaultFileResolver fileResolver;
}
