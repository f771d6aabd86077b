package com.ixrovel.android.cloud.services;

/**
 * What a synchronisation works on. The sync service passes them by ordinal and runs them in this
 * order: the cloud's books, the cloud's notes, then the stores' DRM accounts.
 */
public enum SyncServiceType {
    BOOKARI_CLOUD,
    BOOKARI_ANNOTATIONS,
    DRM_STORE;

    /** The types as the sync service's intents carry them. */
    public static int[] ordinals(java.util.Set<SyncServiceType> types) {
        int[] ordinals = new int[types.size()];
        int i = 0;
        for (SyncServiceType type : types) {
            ordinals[i++] = type.ordinal();
        }
        return ordinals;
    }
}
