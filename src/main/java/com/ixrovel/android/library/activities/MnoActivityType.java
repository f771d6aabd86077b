/*
 * Lists the kinds of document screens and the view types each kind may offer.
 */
package com.ixrovel.android.library.activities;

import com.ixrovel.android.library.model.ViewType;

import java.util.Arrays;
import java.util.List;

/** The kinds of screens showing documents. */
public enum MnoActivityType {
    Library,
    Shortcut,
    Home,
    Note;

    public List<ViewType> getAllowedViewOptionTypes() {
        // Library offers every ViewType; every other kind offers only the two list-grid layouts.
        if (this == Library) {
            return Arrays.asList(ViewType.values());
        }
        return Arrays.asList(ViewType.ListGridView, ViewType.ListDetailGridView);
    }
}
