package app.library.core;

import java.util.Locale;

/** Which locales a language list offers. */
public enum LanguageFilters {
    DEFAULT;

    public boolean accept(Locale locale) {
        // Only bare languages pass: "fr" yes, "fr-CA" or any variant no, and an empty language
        // never.
        return !locale.getLanguage().isEmpty() && locale.getCountry().isEmpty() && locale.getVariant().isEmpty();
    }
}
