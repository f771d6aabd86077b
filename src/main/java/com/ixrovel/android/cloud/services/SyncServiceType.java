package com.ixrovel.android.cloud.services;

/**
 * What a synchronisation works on. The sync service passes them by ordinal and runs them in this
 * order: the cloud's books, the cloud's notes, then the stores' DRM accounts.
 */
public enum SyncServiceType {
    BOOKARI_CLOUD,
    BOOKARI_ANNOTATIONS,
    DRM_STORE
}
