package app.core.main.library.task;

/** What a fulfilment downloads: the book's link. */
public class FulfillmentParams {
    /**
     * The link passed to the content source's fetch.
     */
    public final String url;

    public FulfillmentParams(String url) {
        this.url = url;
    }
}
