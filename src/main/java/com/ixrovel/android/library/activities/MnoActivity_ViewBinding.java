/*
 * Binds MnoActivity's toolbar and drawerLayout from the given view, leaving either null when its
 * id is absent; unbind clears them again.
 */
package com.ixrovel.android.library.activities;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** Binds a screen's optional toolbar and drawer, as ButterKnife's bindings do. */
public class MnoActivity_ViewBinding implements Unbinder {
    private MnoActivity target;

    @UiThread
    public MnoActivity_ViewBinding(MnoActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.drawerLayout = Utils.findOptionalViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    }

    @Override
    public void unbind() {
        MnoActivity activity = this.target;
        // A second unbind fails, since the first call sets target to null.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the fields drops the activity's references to the views after unbind.
        this.target = null;
        activity.toolbar = null;
        activity.drawerLayout = null;
    }
}
