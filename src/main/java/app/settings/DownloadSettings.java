/*
 * Declares an empty class with no fields or methods.
 */
package app.settings;

public class DownloadSettings {
}
