/*
 * Settings fragment that inflates the preference resource passed in its arguments and stores
 * values through the application's PreferenceDataStore instead of the default SharedPreferences.
 * Build it with create, because onCreatePreferences reads the resource through requireArguments
 * and throws when no arguments are set.
 */
package app.core.android.prefs;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.ixrovel.android.library.BookariApplication;

/** AndroidX settings from a preference resource, kept in the library's store. */
public class CompatSettingsFragment extends PreferenceFragmentCompat {
    public static final String ARG_RESOURCE = "resource";

    public static CompatSettingsFragment create(int resource) {
        CompatSettingsFragment fragment = new CompatSettingsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_RESOURCE, resource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        getPreferenceManager().setPreferenceDataStore(BookariApplication.instance.getPreferenceDataStore());
        setPreferencesFromResource(requireArguments().getInt(ARG_RESOURCE), rootKey);
    }
}
