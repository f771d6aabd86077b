/*
 * Preference click that opens the link held in the donate_url string resource.
 */
package app.core.android.prefs.activities;

import android.app.Activity;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class DonateClickListener extends LinkClickListener {
    public DonateClickListener(Activity activity) {
        super(activity, R.string.donate_url);
    }
}
