/*
 * An empty marker interface with no methods to implement.
 */
package app.core.cloud.sharing;

public interface SharedBooksListener {
}
