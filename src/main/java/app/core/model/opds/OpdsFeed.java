/*
 * One OPDS feed, filled by OpdsParser or CatalogManager and grown page by page through addPage.
 * Whether it counts as a book feed or a navigable one is decided from its entries and links.
 * toFeedContext carries the feed's address, title and gathered entries into the parsing of its
 * next page.
 */
package app.core.model.opds;

import com.ixrovel.opds.model.OpdsEntry;

import java.util.ArrayList;
import java.util.List;

/** One OPDS feed: id, title, address, source, entries, links and total results. */
public class OpdsFeed extends OpdsSource {
    public String feedId;
    public OpdsSource source;
    public Integer totalResults;
    public OpdsLinks links = new OpdsLinks(new ArrayList<>());
    public final List<OpdsEntry> entries = new ArrayList<>();

    public List<OpdsEntry> getEntries() {
        return entries;
    }

    public OpdsLinks getLinks() {
        return links;
    }

    /**
     * A feed is a book feed if any entry is a book, or if a self link's type contains
     * kind=acquisition, or if it has any facet group. Only when all three checks fail is the feed
     * navigable.
     */
    public boolean isBookFeed() {
        for (OpdsEntry entry : entries) {
            if (entry.isBook()) {
                return true;
            }
        }
        for (OpdsLink link : links) {
            if ("self".equals(link.rel) && link.type != null && link.type.contains("kind=acquisition")) {
                return true;
            }
        }
        return !links.facetGroups.isEmpty();
    }

    public boolean isNavigable() {
        return !isBookFeed();
    }

    public OpdsLink getNextLink() {
        return links.nextLink;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Appends the page's entries and takes over its next link, which becomes null once a page has
     * none. The current total is kept when the page gives no total.
     */
    public void addPage(OpdsFeed page) {
        entries.addAll(page.getEntries());
        links.nextLink = page.getNextLink();
        if (page.totalResults != null) {
            totalResults = page.totalResults;
        }
    }

    /**
     * Passes the live entries list, so OpdsParser.parse puts the entries gathered so far ahead of
     * the new page's entries.
     */
    @Override
    public FeedContext toFeedContext() {
        return new FeedContext(url, title, entries);
    }

    @Override
    public String toString() {
        return "OpdsFeed{" + title + ", " + url + ", " + entries.size() + " entries}";
    }
}
