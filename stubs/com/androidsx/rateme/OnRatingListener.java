// Replacement for com.androidsx:rate-me's rating listener (not in the registry).
package com.androidsx.rateme;

import android.os.Parcelable;

public interface OnRatingListener extends Parcelable {
    enum RatingAction { HIGH_RATING_WENT_TO_GOOGLE_PLAY, LOW_RATING }

    void onRating(RatingAction action, float rating);
}
