package com.hw.cookie.document.model;

/** A document's DRM rights; the app registers the callback answering them. */
public class Permissions {
    /**
     * Static and null until the app assigns one; every document shares it.
     */
    public static Callback callback;

    public interface Callback {
    }
}
