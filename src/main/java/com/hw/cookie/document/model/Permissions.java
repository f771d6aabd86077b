package com.hw.cookie.document.model;

/**
 * The rights a document's DRM gives; the application registers the callback that answers for them.
 */
public class Permissions {
    public static Callback callback;

    /** Answers permission questions for the documents of the app. */
    public interface Callback {
    }
}
