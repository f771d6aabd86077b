/*
 * A marker type for reading engines; it declares no methods.
 */
package app.util.engine.api;

public interface ReaderEngine {
}
