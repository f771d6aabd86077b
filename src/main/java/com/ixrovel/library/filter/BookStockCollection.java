package com.ixrovel.library.filter;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** The library's own collections (negative ids; the user's are positive). */
public enum BookStockCollection {
    /**
     * Ids here must stay negative and unique among these values.
     */
    COLLECTION_SHARED(-1, R.string.collection_shared);

    public final long id;
    public final int titleId;

    BookStockCollection(long id, int titleId) {
        this.id = id;
        this.titleId = titleId;
    }
}
