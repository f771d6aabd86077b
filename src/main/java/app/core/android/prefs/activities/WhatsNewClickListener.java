/*
 * Supplies R.raw.whats_new as the resource for the inherited HtmlTextClickListener behaviour and
 * adds no logic of its own.
 */
package app.core.android.prefs.activities;

import com.ixrovel.android.prefs.activities.AbsDefaultPreferenceActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** Shows what changed in this version. */
public class WhatsNewClickListener extends HtmlTextClickListener {
    public WhatsNewClickListener(AbsDefaultPreferenceActivity activity) {
        super(activity, R.raw.whats_new);
    }
}
