package com.ixrovel.android.library.activities;

/**
 * The kinds of screens that show documents.
 */
public enum MnoActivityType {
    Library,
    Shortcut,
    Home,
    Note
}
