/*
 * Turns the DOM element of an OPDS Atom feed into an OpdsFeed, and each of its entries into an
 * OpdsEntry, reading children by namespace through XmlUtils. parse picks a base URL and reads the
 * feed's own fields and links. It then puts the entries handed in by the FeedContext ahead of the
 * entries it parses, so paged feeds accumulate. Every href is resolved against that base, and the
 * links gathered for a feed or an entry are sorted by OpdsLinks.
 */
package app.core.model.opds;

import app.core.model.xml.XmlUtils;

import com.ixrovel.opds.model.OpdsEntry;

import org.w3c.dom.Element;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Reads an OPDS 1.x (Atom) feed, resolving relative hrefs against its address. */
public class OpdsParser {
    public static final String ATOM = "http://www.w3.org/2005/Atom";
    public static final String OPDS = "http://opds-spec.org/2010/catalog";
    public static final String OPENSEARCH = "http://a9.com/-/spec/opensearch/1.1/";
    public static final OpdsParser instance = new OpdsParser();

    public OpdsFeed parse(FeedContext context, Element element) {
        // A null element gives a null feed, not an empty one, so callers must check the result.
        if (element == null) {
            return null;
        }
        String documentUrl = element.getOwnerDocument().getDocumentURI();
        // The document's own URI wins over the context URL as the base for relative hrefs, and the
        // feed's url is set to whichever base is used.
        String baseUrl = documentUrl != null ? documentUrl : context.url;
        OpdsFeed feed = new OpdsFeed();
        feed.url = baseUrl;
        feed.feedId = XmlUtils.childText(element, ATOM, "id");
        String title = XmlUtils.childText(element, ATOM, "title");
        // A feed without a title of its own keeps the title from its context.
        feed.title = title != null ? title : context.title;
        // An absent or non-numeric totalResults leaves the total null, which addPage treats as no
        // new total.
        feed.totalResults = parseCount(XmlUtils.childText(element, OPENSEARCH, "totalResults"));
        feed.links = new OpdsLinks(parseLinks(element, baseUrl));
        // Entries from earlier pages come first, so the returned feed holds the whole list so far.
        feed.entries.addAll(context.entries);
        for (Element entryElement : XmlUtils.childElements(element, ATOM, "entry")) {
            feed.entries.add(parseEntry(entryElement, baseUrl));
        }
        return feed;
    }

    /**
     * Reads one Atom entry; any text field that is absent or blank comes back null, since
     * XmlUtils.childText makes it so.
     */
    public OpdsEntry parseEntry(Element element, String baseUrl) {
        OpdsEntry entry = new OpdsEntry();
        entry.id = XmlUtils.childText(element, ATOM, "id");
        entry.title = XmlUtils.childText(element, ATOM, "title");
        entry.updated = XmlUtils.childText(element, ATOM, "updated");
        entry.summary = XmlUtils.childText(element, ATOM, "summary");
        entry.content = XmlUtils.childText(element, ATOM, "content");
        List<OpdsLink> links = parseLinks(element, baseUrl);
        for (Element author : XmlUtils.childElements(element, ATOM, "author")) {
            String name = XmlUtils.childText(author, ATOM, "name");
            if (name != null) {
                entry.authors.add(name);
            }
            String uri = XmlUtils.childText(author, ATOM, "uri");
            if (uri != null) {
                // An author's uri becomes an author link titled with the name and resolved like
                // other hrefs. OpdsLinks keeps only the first such link as authorLink.
                links.add(new OpdsLink(resolve(baseUrl, uri), "author", null, name));
            }
        }
        for (Element category : XmlUtils.childElements(element, ATOM, "category")) {
            String label = XmlUtils.attribute(category, null, "label");
            // The human-readable label wins over the term. Blank names are skipped, and kept names
            // are trimmed.
            String name = label != null ? label : XmlUtils.attribute(category, null, "term");
            if (name != null && !name.trim().isEmpty()) {
                entry.categories.add(name.trim());
            }
        }
        entry.links = new OpdsLinks(links);
        return entry;
    }

    /**
     * Reads only the element's direct link children, in document order. The rel, type and title
     * attributes are read without a namespace, while facetGroup and activeFacet are read in the
     * OPDS namespace.
     */
    public List<OpdsLink> parseLinks(Element element, String baseUrl) {
        List<OpdsLink> links = new ArrayList<>();
        for (Element linkElement : XmlUtils.childElements(element, ATOM, "link")) {
            String href = XmlUtils.attribute(linkElement, null, "href");
            // A link with a missing or blank href is dropped entirely.
            if (href == null || href.trim().isEmpty()) {
                continue;
            }
            OpdsLink link = new OpdsLink(resolve(baseUrl, href.trim()), XmlUtils.attribute(linkElement, null, "rel"),
                    XmlUtils.attribute(linkElement, null, "type"), XmlUtils.attribute(linkElement, null, "title"));
            link.facetGroup = XmlUtils.attribute(linkElement, OPDS, "facetGroup");
            // Only the text "true", in any case, marks an active facet; an absent attribute or any
            // other value gives false.
            link.activeFacet = "true".equalsIgnoreCase(XmlUtils.attribute(linkElement, OPDS, "activeFacet"));
            links.add(link);
        }
        return links;
    }

    /**
     * Returns href unchanged when there is no base, or when no URL can be built from the two.
     */
    public static String resolve(String baseUrl, String href) {
        if (baseUrl == null) {
            return href;
        }
        if (href.startsWith("?")) {
            // A query-only href replaces the base's query and fragment. For example, a base ending
            // feed?page=1#top with href ?page=2 gives a URL ending feed?page=2. A base with no '?'
            // is cut at '#', and one with neither is used whole.
            int end = baseUrl.indexOf('?') >= 0 ? baseUrl.indexOf('?') : baseUrl.indexOf('#') >= 0 ? baseUrl.indexOf('#') : baseUrl.length();
            return baseUrl.substring(0, end) + href;
        }
        try {
            // Other hrefs follow java.net.URL's relative resolution, so absolute hrefs pass
            // through and ../ paths climb from the base's directory.
            return new URL(new URL(baseUrl), href).toString();
        } catch (MalformedURLException e) {
            return href;
        }
    }

    /**
     * Integer.valueOf accepts only whole numbers in int range, so text such as 12.0, or a count
     * above Integer.MAX_VALUE, gives null.
     */
    private static Integer parseCount(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
