/*
 * Sorts a list of OPDS links once, in the constructor, into buckets by rel. The buckets are
 * acquisition links (with their buy and open-access subsets), cover images, facets grouped by
 * facet group, and navigation, featured, related and web links. It also keeps the first next,
 * author, series and publisher link. The buckets are public lists and fields filled by sort while
 * the object is built. The links list itself is an unmodifiable copy, and iterating the object
 * walks it in the given order.
 */
package app.core.model.opds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/** A feed's or entry's links, sorted by use. */
public class OpdsLinks implements Iterable<OpdsLink>, Serializable {
    public static final String ACQUISITION = "http://opds-spec.org/acquisition";
    public static final String BUY = "http://opds-spec.org/acquisition/buy";
    public static final String OPEN_ACCESS = "http://opds-spec.org/acquisition/open-access";
    public static final String IMAGE = "http://opds-spec.org/image";
    public static final String THUMBNAIL = "http://opds-spec.org/image/thumbnail";
    public static final String FACET = "http://opds-spec.org/facet";
    public static final String FEATURED = "http://opds-spec.org/featured";
    /**
     * Rels that describe a feed's own paging and placement; they never become navigation or web
     * links.
     */
    private static final List<String> STRUCTURAL = Arrays.asList("self", "start", "up", "next", "previous", "prev", "first", "last", "search");
    /**
     * Navigation rels that count as neither featured nor related.
     */
    private static final List<String> PLAIN = Arrays.asList("alternate", "subsection", "collection");

    public final List<OpdsLink> links;
    public final List<OpdsLink> acquisitionLinks = new ArrayList<>();
    public final List<OpdsLink> buyLinks = new ArrayList<>();
    public final List<OpdsLink> openLinks = new ArrayList<>();
    public final List<OpdsLink> relatedLinks = new ArrayList<>();
    public final List<OpdsLink> navigationLinks = new ArrayList<>();
    public final List<OpdsLink> featuredLinks = new ArrayList<>();
    public final List<OpdsLink> webLinks = new ArrayList<>();
    public final List<OpdsFacetGroup> facetGroups = new ArrayList<>();
    public OpdsLink nextLink;
    public OpdsLink authorLink;
    public OpdsLink seriesLink;
    public OpdsLink publisherLink;
    public OpdsLink thumbnailLink;
    public OpdsLink imageLink;

    public OpdsLinks(List<OpdsLink> links) {
        // Copies the list before wrapping it, so later changes to the caller's list cannot make
        // links and the buckets disagree.
        this.links = Collections.unmodifiableList(new ArrayList<>(links));
        for (OpdsLink link : this.links) {
            sort(link);
        }
    }

    private void sort(OpdsLink link) {
        // A link with no rel is sorted as alternate, so an untyped or Atom-typed link without a
        // rel becomes a plain navigation link.
        String rel = link.rel != null ? link.rel : "alternate";
        // This is a prefix match, so every rel under the acquisition namespace, such as
        // .../acquisition/borrow, lands in acquisitionLinks. Only the exact buy and open-access
        // rels are also added to their own lists.
        if (rel.startsWith(ACQUISITION)) {
            acquisitionLinks.add(link);
            if (rel.equals(BUY)) {
                buyLinks.add(link);
            } else if (rel.equals(OPEN_ACCESS)) {
                openLinks.add(link);
            }
        } else if (rel.equals(THUMBNAIL)) {
            thumbnailLink = first(thumbnailLink, link);
        } else if (rel.equals(IMAGE)) {
            imageLink = first(imageLink, link);
        } else if (rel.equals(FACET)) {
            // A facet goes both into its group and into navigationLinks. Facets with a null
            // facetGroup all collect into one group whose title is null.
            facetGroup(link.facetGroup).links.add(link);
            navigationLinks.add(link);
        } else if (rel.equals("next")) {
            nextLink = first(nextLink, link);
        } else if (rel.equals("author")) {
            authorLink = first(authorLink, link);
        } else if (rel.equals("series")) {
            seriesLink = first(seriesLink, link);
        } else if (rel.equals("publisher")) {
            publisherLink = first(publisherLink, link);
        } else if (!STRUCTURAL.contains(rel) && (link.type == null || link.type.startsWith("application/atom+xml"))) {
            navigationLinks.add(link);
            if (rel.equals(FEATURED)) {
                featuredLinks.add(link);
            } else if (!PLAIN.contains(rel)) {
                relatedLinks.add(link);
            }
        } else if (!STRUCTURAL.contains(rel) && link.type != null && link.type.startsWith("text/html")) {
            webLinks.add(link);
        }
    }

    /**
     * Keeps the first link seen, so of two thumbnail links the earlier one in feed order wins and
     * the later one is dropped.
     */
    private static OpdsLink first(OpdsLink known, OpdsLink link) {
        return known != null ? known : link;
    }

    /**
     * Finds a group by title with a linear scan, treating two null titles as equal, and appends a
     * new group when none matches. Groups therefore keep the order in which their first facet
     * appeared.
     */
    private OpdsFacetGroup facetGroup(String title) {
        for (OpdsFacetGroup group : facetGroups) {
            if (Objects.equals(group.title, title)) {
                return group;
            }
        }
        OpdsFacetGroup group = new OpdsFacetGroup(title);
        facetGroups.add(group);
        return group;
    }

    /**
     * Prefers the thumbnail and falls back to the full image; gives null when neither rel
     * appeared.
     */
    public OpdsLink getCoverLink() {
        return thumbnailLink != null ? thumbnailLink : imageLink;
    }

    @Override
    public Iterator<OpdsLink> iterator() {
        return links.iterator();
    }
}
