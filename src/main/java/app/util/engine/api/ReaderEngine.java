package app.util.engine.api;

/** An engine that shows books. */
public interface ReaderEngine {
}
