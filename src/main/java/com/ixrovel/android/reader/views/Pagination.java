package com.ixrovel.android.reader.views;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** How an EPUB 3 document shows: paged, scrolled or fixed; each with icon and style. */
public enum Pagination {
    /**
     * Horizontal paging comes from CSS columns. Each column is one viewport wide with no gap, so
     * one column is one screen page.
     */
    Horizontal(R.drawable.pagination_horizontal, "html{height:100vh;column-width:100vw;column-gap:0;overflow-y:hidden}"),
    Vertical(R.drawable.pagination_vertical, "html{overflow-y:auto}"),
    /**
     * None hides all overflow, so the document neither pages nor scrolls.
     */
    None(R.drawable.pagination_none, "html{overflow:hidden}");

    public final int drawable;
    public final String style;

    Pagination(int drawable, String style) {
        this.drawable = drawable;
        this.style = style;
    }
}
