package app.core.model.opds;

/**
 * The facets of a book feed listed as a feed of their own (each group's header, then its facets),
 * which the filter panel shows.
 */
public class OpdsFacetFeed extends OpdsFeed {
    public OpdsFacetFeed(OpdsSource source) {
        this.source = source;
    }
}
