/*
 * Gives the title and text shown when a fulfilment ends: NONE takes the download-finished title,
 * and each message is looked up by DRMErrorType ordinal.
 */
package app.core.main.library.task.drm;

import android.content.Context;

import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** A fulfilment's end title and message, by its DRM error (NONE: success). */
public class DrmMessages {
    public static String errorTitle(Context context, DRMErrorType type) {
        return context.getString(type == DRMErrorType.NONE ? R.string.download_finished : R.string.drm_error_title);
    }

    public static String errorMessage(Context context, DRMErrorType type) {
        // The string array must list its messages in the enum's declaration order.
        return context.getResources().getStringArray(R.array.drm_error_messages)[type.ordinal()];
    }
}
