/*
 * Starts cover generation for every book from the library's book DAO on the shared background
 * executor, disabling the preference and showing a toast while the task runs.
 */
package app.core.android.prefs.listeners;

import android.preference.Preference;
import android.widget.Toast;

import com.ixrovel.android.prefs.activities.AbsDefaultPreferenceActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import tasks.background.core.exec.BackgroundExecutor;

/** Makes missing covers in the background, then toasts the count. */
public class GenerateCoversClickListener implements Preference.OnPreferenceClickListener {
    public final AbsDefaultPreferenceActivity activity;

    public GenerateCoversClickListener(AbsDefaultPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        preference.setEnabled(false);
        Toast.makeText(activity, R.string.generate_covers_running, Toast.LENGTH_SHORT).show();
        // GenerateCoversTask calls its callback on the worker thread, so re-enabling the
        // preference and the result toast are posted to the UI thread. Until that callback fires,
        // the preference stays disabled.
        BackgroundExecutor.instance.execute(new GenerateCoversTask(activity.application.library.bookDao.findAll(), count ->
                activity.runOnUiThread(() -> {
                    preference.setEnabled(true);
                    Toast.makeText(activity, activity.getString(R.string.generate_covers_done, count), Toast.LENGTH_SHORT).show();
                })));
        return true;
    }
}
