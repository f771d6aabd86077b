// Replacement for the androidsx rate-me library's feedback listener (com.androidsx:rate-me, not in
// the registry): told when a low rating asks for feedback.
package com.androidsx.rateme;

import android.os.Parcelable;

public interface OnFeedbackListener extends Parcelable {
    void onFeedback(float rating);
}
