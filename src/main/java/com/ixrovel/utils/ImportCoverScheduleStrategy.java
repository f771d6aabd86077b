package com.ixrovel.utils;

/** When imported books' covers are made: when first shown, or on import. */
public enum ImportCoverScheduleStrategy {
    /**
     * Order fixes each value's ordinal; adding values at the end keeps existing ordinals.
     */
    ON_DEMAND,
    ALWAYS
}
