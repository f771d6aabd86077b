/*
 * Controls ad display, and ads are off because isAdEnabled returns false. hideAd hides the ad
 * view, sets its height from that flag and pauses the view when it is not visible; its boolean
 * argument is not read.
 */
package app.ui.ads;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import app.core.ui.utils.ThemeUtils;

import com.google.android.gms.ads.AdView;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class AdsHelper {


    public static boolean isAdEnabled() {
        return false;
    }

    public static void hideAd(AdView adView, boolean gone_instead_of_invisble) {
        isAdEnabled();
        isAdEnabled();
        ThemeUtils.setVisible(adView, false);

        if (adView != null) {
            final Context context = adView.getContext();
            Resources res = context.getResources();
            int dimensionPixelSize = res.getDimensionPixelSize(R.dimen.ad_height);
            ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
            // With ads off the height is zero, so the hidden view takes no space; the ad_height
            // dimension would apply only if ads were enabled.
            layoutParams.height = isAdEnabled() ? dimensionPixelSize : 0;
        }

        if (adView != null && adView.getVisibility() != View.VISIBLE) {
            adView.pause();
        }
    }
}
