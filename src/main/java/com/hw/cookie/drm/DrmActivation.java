package com.hw.cookie.drm;

/** A DRM account activated on this device. */
public interface DrmActivation {
}
