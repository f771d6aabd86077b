package app.core.android.prefs.activities;

import com.ixrovel.android.prefs.activities.AbsDefaultPreferenceActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** Shows the open-source software used and its licences. */
public class AttributionsClickListener extends HtmlTextClickListener {
    public AttributionsClickListener(AbsDefaultPreferenceActivity activity) {
        // The title comes from the clicked entry, the text from this raw resource.
        super(activity, R.raw.attributions);
    }
}
