package app.core.model.opds;

import com.ixrovel.opds.model.OpdsEntry;

import java.util.List;

/**
 * What the parser knows of a feed before reading it: the address its relative links resolve against
 * when the document doesn't tell its own, the title it takes when it has none, and the entries of
 * the pages already loaded, which the parsed page continues.
 */
public class FeedContext {
    public final String url;
    public final String title;
    public final List<OpdsEntry> entries;

    public FeedContext(String url, String title, List<OpdsEntry> entries) {
        this.url = url;
        this.title = title;
        this.entries = entries;
    }
}
