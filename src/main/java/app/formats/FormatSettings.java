package app.formats;

/** The settings of the formats the app reads. */
public class FormatSettings {
}
