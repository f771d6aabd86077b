/*
 * Maps each home gallery section to the layout resource it uses.
 */
package com.ixrovel.android.home;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public enum HomeGalleryMode {
    CURRENTLY_READING(R.layout.home_reading_fragment),
    RECENTLY_ADDED(R.layout.home_recent_books_fragment),
    RECENTLY_ADDED_NOTES(R.layout.home_recent_notes_fragment);
    
    public final int layout;

    private HomeGalleryMode(int layout) {
        this.layout = layout;
    }
}
