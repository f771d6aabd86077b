/*
 * Passes the publisher_url string resource to LinkClickListener, which supplies all the click
 * behaviour.
 */
package app.core.android.prefs.listeners;

import app.core.android.prefs.activities.LinkClickListener;

import android.app.Activity;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class PublisherClickListener extends LinkClickListener {
    public PublisherClickListener(Activity activity) {
        super(activity, R.string.publisher_url);
    }
}
