package com.ixrovel.android.opds.activities;

/** The Catalogs tab: the OPDS screen on the kept catalogs. */
public class OpdsHomeActivity extends OpdsViewerActivity {
    /**
     * A static flag shared by all instances, marking that the kept catalogs changed.
     */
    public static boolean catalogsChanged;
}
