package app.core.model.opds;

import java.util.ArrayList;

/** Where OPDS feeds load from: a catalog, or a feed whose further pages load. */
public class OpdsSource extends OpdsElement {
    public int id;
    public String uuid;
    public String url;

    public String getTitle() {
        return title;
    }

    /**
     * A context with no earlier entries, so parsing starts a fresh list.
     */
    public FeedContext toFeedContext() {
        return new FeedContext(url, title, new ArrayList<>());
    }
}
