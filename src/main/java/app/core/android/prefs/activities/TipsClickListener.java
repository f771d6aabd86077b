package app.core.android.prefs.activities;

import com.ixrovel.android.prefs.activities.AbsDefaultPreferenceActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** Shows the tips for using the app. */
public class TipsClickListener extends HtmlTextClickListener {
    public TipsClickListener(AbsDefaultPreferenceActivity activity) {
        super(activity, R.raw.tips);
    }
}
