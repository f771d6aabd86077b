package com.hw.cookie.document.model;

/**
 * The rights a document's DRM gives; the application registers the callback that answers for them.
 */
public class Permissions {
    public static Callback callback;

    public interface Callback {
    }
}
