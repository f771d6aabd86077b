package app.core.net.fetch;

import org.w3c.dom.Document;

/**
 * What a fetch gave: the XML document, or null when the answer was none (failed, not XML, or an
 * HTML page, which isHtml tells).
 */
public class FetchResult {
    public final Document document;
    public final boolean html;

    public FetchResult(Document document, boolean html) {
        this.document = document;
        this.html = html;
    }

    public boolean isHtml() {
        return html;
    }
}
