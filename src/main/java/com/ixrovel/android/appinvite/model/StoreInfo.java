/*
 * Exposes a store's identity, texts, two logo variants, its links and a bookshelf-logo flag
 * through getters. There are no setters, so nothing in this class changes a field.
 */
package com.ixrovel.android.appinvite.model;

/** A sign-in link's store: it is kept, with its catalog and featured books. */
public class StoreInfo {
    private String uuid;
    private String name;
    private String description;
    private String logo;
    /**
     * Logo variant for use on dark backgrounds.
     */
    private String logoDarkBg;
    private String url;
    private String featuredBooksOpdsUrl;
    /**
     * Whether the store logo appears in the bookshelf.
     */
    private boolean logoInBookshelf;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoDarkBg() {
        return logoDarkBg;
    }

    public String getUrl() {
        return url;
    }

    public String getFeaturedBooksOpdsUrl() {
        return featuredBooksOpdsUrl;
    }

    public boolean isLogoInBookshelf() {
        return logoInBookshelf;
    }
}
