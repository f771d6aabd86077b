package com.ixrovel.android.opds.activities;

/**
 * The Catalogs tab: the OPDS screen opened on the list of the kept catalogs. catalogsChanged
 * tells it that a catalog was kept since it made that list.
 */
public class OpdsHomeActivity extends OpdsViewerActivity {
    public static boolean catalogsChanged;
}
