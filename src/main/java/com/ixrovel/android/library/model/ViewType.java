/*
 * Lists the layouts a list can use, each with the string resource of its label; DETAILS and LIST
 * are aliases for two of them.
 */
package com.ixrovel.android.library.model;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** How a list lays out its documents. */
public enum ViewType {
    ListGridView(R.string.view_list),
    ListDetailGridView(R.string.view_details),
    ThumbnailGridViewBig(R.string.view_covers_big),
    ThumbnailGridViewMedium(R.string.view_covers_medium),
    ThumbnailGridViewSmall(R.string.view_covers_small);

    public static final ViewType DETAILS = ListDetailGridView;
    public static final ViewType LIST = ListGridView;

    /**
     * A string resource id for the label, not a view id.
     */
    public final int id;

    ViewType(int id) {
        this.id = id;
    }
}
