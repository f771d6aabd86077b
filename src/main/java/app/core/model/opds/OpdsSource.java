package app.core.model.opds;

import java.util.ArrayList;

/**
 * Where OPDS feeds are loaded from: a catalog, or a feed whose further pages are loaded. The id
 * and uuid name the catalog kept in the library, when there is one.
 */
public class OpdsSource extends OpdsElement {
    public int id;
    public String uuid;
    public String url;

    public String getTitle() {
        return title;
    }

    /** A feed read from this source starts with no entry and resolves against its address. */
    public FeedContext toFeedContext() {
        return new FeedContext(url, title, new ArrayList<>());
    }
}
