package com.ixrovel.utils;

/** When the covers of imported books are made: when first shown, or at once on import. */
public enum ImportCoverScheduleStrategy {
    ON_DEMAND,
    ALWAYS
}
