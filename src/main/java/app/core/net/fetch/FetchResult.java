package app.core.net.fetch;

import org.w3c.dom.Document;

/** A fetch's XML document, or null (failed, not XML, or HTML: see isHtml). */
public class FetchResult {
    public final Document document;
    public final boolean html;

    /**
     * The document may be null; html tells whether the reply was HTML.
     */
    public FetchResult(Document document, boolean html) {
        this.document = document;
        this.html = html;
    }

    public boolean isHtml() {
        return html;
    }
}
