package com.ixrovel.opds.model;

/** How a kept OPDS catalog shows: catalog, featured gallery, or home gallery. */
public enum OpdsType {
    /**
     * Order fixes each value's ordinal; adding values at the end keeps existing ordinals.
     */
    CATALOG,
    GALLERY,
    HOME_GALLERY
}
