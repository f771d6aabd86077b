package app.feeds.core.store.info;

/** A catalog's title and description. */
public class FeedInfo {
    /**
     * Both start null; nothing in this class sets them.
     */
    public String title;
    public String description;
}
