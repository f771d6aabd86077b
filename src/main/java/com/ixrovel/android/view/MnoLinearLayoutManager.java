/*
 * A LinearLayoutManager with the same constructor and no behaviour of its own added.
 */
package com.ixrovel.android.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class MnoLinearLayoutManager extends LinearLayoutManager {
    public MnoLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
