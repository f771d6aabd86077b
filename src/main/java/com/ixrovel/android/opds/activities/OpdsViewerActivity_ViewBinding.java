/*
 * Binds OpdsViewerActivity's view fields to views found by id under a root view, using
 * ButterKnife's helpers, and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as the root, and the two-argument one lets the superclass bind its own
 * fields first. A missing id or a view of the wrong type makes binding fail with a message naming
 * the field.
 */
package com.ixrovel.android.opds.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.google.android.gms.ads.AdView;
import com.ixrovel.android.library.activities.MnoActivity_ViewBinding;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import butterknife.internal.Utils;

public class OpdsViewerActivity_ViewBinding extends MnoActivity_ViewBinding {
    /**
     * Activity whose fields are bound; null once unbound.
     */
    private OpdsViewerActivity target;

    @UiThread
    public OpdsViewerActivity_ViewBinding(OpdsViewerActivity opdsViewerActivity) {
        this(opdsViewerActivity, opdsViewerActivity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        OpdsViewerActivity opdsViewerActivity = this.target;
        if (opdsViewerActivity != null) {
            this.target = null;
            opdsViewerActivity.bookRecyclerView = null;
            opdsViewerActivity.navigationRecyclerView = null;
            opdsViewerActivity.mainPanel = null;
            opdsViewerActivity.collectionPanelClose = null;
            opdsViewerActivity.bookContainer = null;
            opdsViewerActivity.featuredContainer = null;
            opdsViewerActivity.featuredPanel = null;
            opdsViewerActivity.navigationBackButton = null;
            opdsViewerActivity.navigationTitle = null;
            opdsViewerActivity.adView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public OpdsViewerActivity_ViewBinding(OpdsViewerActivity opdsViewerActivity, View view) {
        // The superclass binds its fields first, then each field here is looked up in the same
        // root view.
        super(opdsViewerActivity, view);
        this.target = opdsViewerActivity;
        opdsViewerActivity.bookRecyclerView = Utils.castView(Utils.findRequiredView(view, R.id.book_gridview, "field 'bookRecyclerView'"), R.id.book_gridview, "field 'bookRecyclerView'", EmptyRecyclerView.class);
        opdsViewerActivity.navigationRecyclerView = Utils.castView(Utils.findRequiredView(view, R.id.listview, "field 'navigationRecyclerView'"), R.id.listview, "field 'navigationRecyclerView'", EmptyRecyclerView.class);
        opdsViewerActivity.mainPanel = Utils.castView(Utils.findRequiredView(view, R.id.main_panel, "field 'mainPanel'"), R.id.main_panel, "field 'mainPanel'", ViewGroup.class);
        // These three fields are plain View, so they are assigned without a cast.
        opdsViewerActivity.collectionPanelClose = Utils.findRequiredView(view, R.id.filter_panel_close, "field 'collectionPanelClose'");
        opdsViewerActivity.bookContainer = Utils.findRequiredView(view, R.id.book_container, "field 'bookContainer'");
        opdsViewerActivity.featuredContainer = Utils.findRequiredView(view, R.id.featured_container, "field 'featuredContainer'");
        opdsViewerActivity.featuredPanel = Utils.castView(Utils.findRequiredView(view, R.id.featured_panel, "field 'featuredPanel'"), R.id.featured_panel, "field 'featuredPanel'", ViewGroup.class);
        opdsViewerActivity.navigationBackButton = Utils.castView(Utils.findRequiredView(view, R.id.navigation_back, "field 'navigationBackButton'"), R.id.navigation_back, "field 'navigationBackButton'", ImageButton.class);
        opdsViewerActivity.navigationTitle = Utils.castView(Utils.findRequiredView(view, R.id.navigation_title, "field 'navigationTitle'"), R.id.navigation_title, "field 'navigationTitle'", TextView.class);
        opdsViewerActivity.adView = Utils.castView(Utils.findRequiredView(view, R.id.google_ads, "field 'adView'"), R.id.google_ads, "field 'adView'", AdView.class);
    }
}
