// Replacement for com.androidsx:rate-me's feedback listener (not in the registry).
package com.androidsx.rateme;

import android.os.Parcelable;

public interface OnFeedbackListener extends Parcelable {
    void onFeedback(float rating);
}
