package app.util.storage.engines;

import app.util.engine.api.ReaderEngine;

/** The reading engines of the app; the default one shows books unless another is chosen. */
public class ReaderEngines {
    public static ReaderEngine defaultEngine;
}
