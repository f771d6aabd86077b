/*
 * Declares no members and has no behaviour of its own.
 */
package app.util.storage;

public class DataHelper {
}
