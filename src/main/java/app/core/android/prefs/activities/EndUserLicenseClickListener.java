/*
 * Preference click that shows the eula raw HTML resource, titled with the clicked preference's
 * title.
 */
package app.core.android.prefs.activities;

import com.ixrovel.android.prefs.activities.AbsDefaultPreferenceActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class EndUserLicenseClickListener extends HtmlTextClickListener {
    public EndUserLicenseClickListener(AbsDefaultPreferenceActivity activity) {
        super(activity, R.raw.eula);
    }
}
