package com.ixrovel.android.explorer.model;

/** Where a folder can be picked: the books folder, the device, an SD card. */
public enum SdcardType {
    /**
     * Sent by name in FolderPickerActivity's "type" extra, so renaming a constant changes the
     * result.
     */
    DEFAULT,
    DEVICE,
    SDCARD
}
