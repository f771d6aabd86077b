// Replacement for the androidsx rate-me library's rating listener (com.androidsx:rate-me, not in the
// registry): told the rating given and what the dialog did with it.
package com.androidsx.rateme;

import android.os.Parcelable;

public interface OnRatingListener extends Parcelable {
    enum RatingAction { HIGH_RATING_WENT_TO_GOOGLE_PLAY, LOW_RATING }

    void onRating(RatingAction action, float rating);
}
