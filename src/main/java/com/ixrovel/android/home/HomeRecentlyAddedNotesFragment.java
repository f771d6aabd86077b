/*
 * Shows only the layout linked to the RECENTLY_ADDED_NOTES gallery mode.
 */
package com.ixrovel.android.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** The home section of the notes last added. */
public class HomeRecentlyAddedNotesFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(HomeGalleryMode.RECENTLY_ADDED_NOTES.layout, container, false);
    }
}
