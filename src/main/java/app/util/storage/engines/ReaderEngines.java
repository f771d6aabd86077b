package app.util.storage.engines;

import app.util.engine.api.ReaderEngine;

/** The reading engines; the default one shows books unless another is chosen. */
public class ReaderEngines {
    /**
     * Static and null until something assigns it.
     */
    public static ReaderEngine defaultEngine;
}
