package app.util2;

/** Texts the reader and services show, looked up by name. */
public interface ReaderEnvironment {
    /**
     * Looked up by name; defaultValue covers a missing key.
     */
    String getString(String key, String defaultValue);

    String getLocalizedString(String stringId);

    String getString(int resId);
}
