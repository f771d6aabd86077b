package app.core.model.opds;

/** A book feed's facets as a feed of their own, for the filter panel. */
public class OpdsFacetFeed extends OpdsFeed {
    /**
     * Records the feed it came from as its source; its entries start empty.
     */
    public OpdsFacetFeed(OpdsSource source) {
        this.source = source;
    }
}
