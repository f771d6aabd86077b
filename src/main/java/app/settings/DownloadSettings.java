package app.settings;

/** How books are downloaded. */
public class DownloadSettings {
}
