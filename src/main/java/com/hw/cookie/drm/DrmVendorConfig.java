package com.hw.cookie.drm;

/** A vendor whose accounts a DRM plugin can activate. */
public interface DrmVendorConfig {
}
