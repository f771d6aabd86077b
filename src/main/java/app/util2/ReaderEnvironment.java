package app.util2;

/**
 * Texts the reader and the services show, looked up by name.
 */
public interface ReaderEnvironment {

    /** The text named key, or defaultValue when there is none. */
    String getString(String key, String defaultValue);

    /** The text named stringId in the user's language, or the name itself when there is none. */
    String getLocalizedString(String stringId);

    /** The string resource in the user's language. */
    String getString(int resId);
}
