package com.ixrovel.android.explorer.model;

/**
 * The kinds of storage a folder can be picked in: the app's books folder, the device, an SD card.
 */
public enum SdcardType {
    DEFAULT,
    DEVICE,
    SDCARD
}
