package com.ixrovel.opds.model;

/**
 * What a kept OPDS catalog is shown as: a catalog to browse, a gallery of featured books, or a
 * gallery of the home screen.
 */
public enum OpdsType {
    CATALOG,
    GALLERY,
    HOME_GALLERY
}
