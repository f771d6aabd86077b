package com.ixrovel.android.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The app's linear list layout. */
public class MnoLinearLayoutManager extends LinearLayoutManager {
    public MnoLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
