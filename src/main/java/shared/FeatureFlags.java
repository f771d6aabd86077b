package shared;

/**
 * Process-wide settings and helpers shared by every part of the app.
 */
public class FeatureFlags {

    /** A value as it is written into a report: its text, or "null". */
    public static String describe(Object value) {
        return String.valueOf(value);
    }
}
