/*
 * A preference whose bound row applies settings kept in two sparse maps keyed by view id: which
 * child views show, and which get click listeners. Callers fill the maps and widgetsEnabled, then
 * call refreshViews. Its notifyChanged makes the framework bind the row again, which reruns
 * onBindView with the new values.
 */
package com.ixrovel.widgets;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

/** A settings entry with its own buttons, which the screen shows, wires and enables. */
public class ViewPreferenceScreen extends Preference {
    public final SparseBooleanArray viewVisibility = new SparseBooleanArray();
    public final SparseArray<View.OnClickListener> viewClickListeners = new SparseArray<>();
    /**
     * Applied only to views that have a click listener, and to all of their descendants.
     */
    public boolean widgetsEnabled;

    public ViewPreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshViews() {
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        for (int i = 0; i < viewVisibility.size(); i++) {
            View child = view.findViewById(viewVisibility.keyAt(i));
            // Ids missing from this row's layout are skipped rather than failing.
            if (child != null) {
                child.setVisibility(viewVisibility.valueAt(i) ? View.VISIBLE : View.GONE);
            }
        }
        for (int i = 0; i < viewClickListeners.size(); i++) {
            View child = view.findViewById(viewClickListeners.keyAt(i));
            if (child != null) {
                child.setOnClickListener(viewClickListeners.valueAt(i));
                // Enabling recurses, so nested views inside a clickable container follow the same
                // state.
                setEnabledRecursively(child, widgetsEnabled);
            }
        }
    }

    private static void setEnabledRecursively(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursively(group.getChildAt(i), enabled);
            }
        }
    }
}
