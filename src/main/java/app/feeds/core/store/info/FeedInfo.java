package app.feeds.core.store.info;

/** What a catalog tells of itself: its title and description. */
public class FeedInfo {
    public String title;
    public String description;
}
