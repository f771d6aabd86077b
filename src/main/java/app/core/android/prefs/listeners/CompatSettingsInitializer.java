/*
 * A Runnable that fills the activity's content_wrapper container with a CompatSettingsFragment.
 * The fragment is built from the XML resource id in the launching intent's PREFERENCES_RESOURCE
 * extra, or from preferences_reader_gestures when that extra is absent.
 */
package app.core.android.prefs.listeners;

import androidx.fragment.app.FragmentManager;

import app.core.android.prefs.CompatSettingsFragment;

import com.ixrovel.android.prefs.activities.AbsDefaultPreferenceActivityCompat;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** Once the app is up, shows the PREFERENCES_RESOURCE settings. */
public class CompatSettingsInitializer implements Runnable {
    public static final String EXTRA_PREFERENCES_RESOURCE = "PREFERENCES_RESOURCE";

    public final AbsDefaultPreferenceActivityCompat activity;

    public CompatSettingsInitializer(AbsDefaultPreferenceActivityCompat activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Does nothing if the activity is finishing, if fragment state is already saved (a commit
        // would then throw), or if a fragment already fills the container, so a second run adds no
        // second screen.
        if (activity.isFinishing() || fragments.isStateSaved() || fragments.findFragmentById(R.id.content_wrapper) != null) {
            return;
        }
        int resource = activity.getIntent().getIntExtra(EXTRA_PREFERENCES_RESOURCE, R.xml.preferences_reader_gestures);
        fragments.beginTransaction().replace(R.id.content_wrapper, CompatSettingsFragment.create(resource)).commit();
    }
}
