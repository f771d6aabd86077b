/*
 * Collects, under one group title, the facet links that OpdsLinks adds while sorting a feed's
 * links. Iterating a group walks its mutable links list in the order the links were added.
 */
package app.core.model.opds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A feed's facets sharing one opds:facetGroup, in feed order. */
public class OpdsFacetGroup implements Iterable<OpdsLink>, Serializable {
    public final String title;
    public final List<OpdsLink> links = new ArrayList<>();

    public OpdsFacetGroup(String title) {
        this.title = title;
    }

    @Override
    public Iterator<OpdsLink> iterator() {
        return links.iterator();
    }
}
