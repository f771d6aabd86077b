package app.core.main.services.ui;

/** A web page shown only once found reachable. */
public class NetworkTarget {
    /**
     * The address of the page to show.
     */
    public final String url;

    public NetworkTarget(String url) {
        this.url = url;
    }
}
