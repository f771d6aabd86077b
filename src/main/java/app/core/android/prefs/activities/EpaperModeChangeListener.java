package app.core.android.prefs.activities;

import app.core.android.util.ThemeApplier;

import android.preference.Preference;

/** Switches screens opened from now on to the e-paper themes, or back. */
public class EpaperModeChangeListener implements Preference.OnPreferenceChangeListener {
    public static final EpaperModeChangeListener INSTANCE = new EpaperModeChangeListener();

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A null or non-Boolean value selects the non-e-paper themes.
        ThemeApplier.current = ThemeApplier.forEpaperMode(Boolean.TRUE.equals(newValue));
        // True lets the preference store the new value.
        return true;
    }
}
