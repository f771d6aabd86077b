/*
 * Answers what this build and device support, from string resources and the current configuration.
 */
package app.util;

import android.content.res.Configuration;
import android.text.TextUtils;

import app.util.common.DeviceUtils;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** What this build and device offer the settings. */
public class ProductSupport {
    public boolean hasManualDownload() {
        // Manual download is offered only when the manual_url string resource is non-empty.
        return !TextUtils.isEmpty(BookariApplication.instance.getString(R.string.manual_url));
    }

    public boolean supportsGestures() {
        return configuration().touchscreen != Configuration.TOUCHSCREEN_NOTOUCH;
    }

    public boolean supportsKeys() {
        Configuration configuration = configuration();
        // Keys count when the device has a keyboard, a defined navigation control such as a d-pad,
        // or is recognised as an e-ink reader.
        return configuration.keyboard != Configuration.KEYBOARD_NOKEYS
                || (configuration.navigation != Configuration.NAVIGATION_NONAV && configuration.navigation != Configuration.NAVIGATION_UNDEFINED)
                || DeviceUtils.isEInkDevice();
    }

    private static Configuration configuration() {
        // Read anew on each call, so answers follow configuration changes.
        return BookariApplication.instance.getResources().getConfiguration();
    }
}
