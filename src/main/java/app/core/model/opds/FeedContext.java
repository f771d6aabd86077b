package app.core.model.opds;

import com.ixrovel.opds.model.OpdsEntry;

import java.util.List;

/** What the parser knows before a feed: base URL, default title, earlier entries. */
public class FeedContext {
    public final String url;
    public final String title;
    public final List<OpdsEntry> entries;

    /**
     * The entries list is kept as given, not copied; the parser puts these entries ahead of the
     * new feed's.
     */
    public FeedContext(String url, String title, List<OpdsEntry> entries) {
        this.url = url;
        this.title = title;
        this.entries = entries;
    }
}
