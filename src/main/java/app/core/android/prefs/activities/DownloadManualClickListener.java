/*
 * Preference click that opens the link held in the manual_url string resource.
 */
package app.core.android.prefs.activities;

import android.app.Activity;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class DownloadManualClickListener extends LinkClickListener {
    public DownloadManualClickListener(Activity activity) {
        super(activity, R.string.manual_url);
    }
}
