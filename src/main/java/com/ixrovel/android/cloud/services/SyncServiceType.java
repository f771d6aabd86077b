/*
 * Lists the sync targets and packs a set of them into an array of ordinals.
 */
package com.ixrovel.android.cloud.services;

/** What a sync works on. */
public enum SyncServiceType {
    BOOKARI_CLOUD,
    BOOKARI_ANNOTATIONS,
    DRM_STORE;

    /**
     * The array follows the set's iteration order; an empty set gives an empty array.
     */
    public static int[] ordinals(java.util.Set<SyncServiceType> types) {
        int[] ordinals = new int[types.size()];
        int i = 0;
        for (SyncServiceType type : types) {
            ordinals[i++] = type.ordinal();
        }
        return ordinals;
    }
}
