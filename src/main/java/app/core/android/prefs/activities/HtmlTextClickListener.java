/*
 * Preference click that asks the preference activity to show an HTML raw resource under the
 * clicked entry's title; subclasses fix which resource is shown.
 */
package app.core.android.prefs.activities;

import android.preference.Preference;

import com.ixrovel.android.prefs.activities.AbsDefaultPreferenceActivity;

/** Shows an HTML text resource, titled as the entry clicked. */
public class HtmlTextClickListener implements Preference.OnPreferenceClickListener {
    public final AbsDefaultPreferenceActivity activity;
    public final int textResId;

    public HtmlTextClickListener(AbsDefaultPreferenceActivity activity, int textResId) {
        this.activity = activity;
        this.textResId = textResId;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // String.valueOf turns a null title into the text "null" instead of failing.
        activity.showHtmlText(String.valueOf(preference.getTitle()), textResId);
        return true;
    }
}
