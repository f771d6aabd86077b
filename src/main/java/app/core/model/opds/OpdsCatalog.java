/*
 * A catalog source built from a title and a URL. Its name is its title, and it offers a start link
 * to its URL typed as an OPDS catalog feed.
 */
package app.core.model.opds;

import app.catalog.store.model.sources.CatalogSource;

/** A known OPDS catalog: its name and first feed's address. */
public class OpdsCatalog extends CatalogSource {
    public OpdsCatalog(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getName() {
        return title;
    }

    /**
     * Each call builds a new link, so changing the returned link does not change the catalog.
     */
    public OpdsLink getLink() {
        return new OpdsLink(url, "start", "application/atom+xml;profile=opds-catalog", title);
    }

    @Override
    public String toString() {
        return "OpdsCatalog{" + title + ", " + url + ", " + type + "}";
    }
}
