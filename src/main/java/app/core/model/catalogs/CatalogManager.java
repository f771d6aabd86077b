/*
 * Adds OPDS catalogs to the OpdsCatalogs store and turns the stored ones into a navigation feed
 * for the catalogs home. addCatalog turns away a catalog with no URL, or one whose URL is already
 * stored. Otherwise it stamps the catalog with a fresh UUID and the CATALOG type before saving it.
 * getCatalogsFeed builds one entry per stored catalog, each linking to that catalog's URL.
 */
package app.core.model.catalogs;

import app.core.model.opds.OpdsCatalog;
import app.core.model.opds.OpdsFeed;
import app.core.model.opds.OpdsLink;
import app.core.model.opds.OpdsLinks;
import app.opds.OpdsCatalogs;

import com.ixrovel.opds.model.OpdsEntry;
import com.ixrovel.opds.model.OpdsType;

import java.util.Collections;
import java.util.UUID;

/** Keeps the catalogs the user opened, listed as the catalogs home feed. */
public class CatalogManager {
    public static final String NAVIGATION_TYPE = "application/atom+xml;profile=opds-catalog;kind=navigation";
    public final OpdsCatalogs catalogs;

    public CatalogManager(OpdsCatalogs catalogs) {
        this.catalogs = catalogs;
    }

    /**
     * Returns false without saving anything for a null or duplicate URL. On success the catalog
     * object passed in is itself changed, gaining its uuid and type.
     */
    public boolean addCatalog(OpdsCatalog catalog) {
        if (catalog.url == null || catalogs.findByUrl(catalog.url) != null) {
            return false;
        }
        catalog.uuid = UUID.randomUUID().toString();
        catalog.type = OpdsType.CATALOG;
        catalogs.save(catalog);
        return true;
    }

    public OpdsFeed getCatalogsFeed(String title) {
        OpdsFeed feed = new OpdsFeed();
        feed.title = title;
        for (OpdsCatalog catalog : catalogs.getCatalogs(false, OpdsType.CATALOG)) {
            OpdsEntry entry = new OpdsEntry();
            // Without a name the URL serves as the title, so every entry has a label; that same
            // title also goes onto the entry's subsection link.
            entry.title = catalog.getName() != null ? catalog.getName() : catalog.url;
            entry.summary = catalog.url;
            entry.links = new OpdsLinks(Collections.singletonList(new OpdsLink(catalog.url, "subsection", NAVIGATION_TYPE, entry.title)));
            feed.entries.add(entry);
        }
        return feed;
    }
}
