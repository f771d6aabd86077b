/*
 * Builds a plain-text summary of the About entries and puts it on the clipboard. For each key in
 * KEYS it looks up the preference and appends a "title: value" line, then labels the clip with the
 * prefs_about string and confirms with a short toast.
 */
package app.core.android.prefs.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Toast;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** Copies the About details to the clipboard, one "title: value" line each. */
public class CopySettingsClickListener implements View.OnClickListener {
    public static final String[] KEYS = {"about_product", "about_version", "about_processor", "about_supported_architectures"};

    public final PreferenceActivity activity;

    public CopySettingsClickListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StringBuilder text = new StringBuilder();
        for (String key : KEYS) {
            Preference preference = activity.findPreference(key);
            // A preference that is missing or has no summary is skipped silently, so the copied
            // text is empty when none of them is set.
            if (preference != null && preference.getSummary() != null) {
                text.append(preference.getTitle()).append(": ").append(preference.getSummary()).append('\n');
            }
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // trim removes the newline left after the last line, e.g. "Version: 2\n" becomes "Version:
        // 2".
        clipboard.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.prefs_about), text.toString().trim()));
        Toast.makeText(activity, R.string.about_copied, Toast.LENGTH_SHORT).show();
    }
}
