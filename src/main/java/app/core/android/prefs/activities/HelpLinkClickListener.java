/*
 * Preference click that opens the link held in the help_url string resource.
 */
package app.core.android.prefs.activities;

import android.app.Activity;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class HelpLinkClickListener extends LinkClickListener {
    public HelpLinkClickListener(Activity activity) {
        super(activity, R.string.help_url);
    }
}
