/*
 * Declares no fields or methods, so instances carry no state.
 */
package app.formats;

public class FormatSettings {
}
