package app.core.main.library.task;

/** What a fulfilment downloads: the link of the book. */
public class FulfillmentParams {
    public final String url;

    public FulfillmentParams(String url) {
        this.url = url;
    }
}
