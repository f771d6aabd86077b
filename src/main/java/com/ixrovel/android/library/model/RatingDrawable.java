/*
 * Maps a rating to one of six star drawables.
 */
package com.ixrovel.android.library.model;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** Stars showing a rating from 0 to 5. */
public class RatingDrawable {
    private static final int[] STARS = {R.drawable.rating_0, R.drawable.rating_1, R.drawable.rating_2, R.drawable.rating_3,
            R.drawable.rating_4, R.drawable.rating_5};

    public static int drawableFor(int rating) {
        // The rating is clamped to 0..5 before indexing, so -2 gives rating_0 and 9 gives
        // rating_5.
        return STARS[Math.max(0, Math.min(5, rating))];
    }
}
