/*
 * A link read from an OPDS feed: its href, relation, media type and title, plus the facet group
 * and active-facet flag that OpdsParser sets after construction.
 */
package app.core.model.opds;

import java.io.Serializable;

/** An OPDS link: href, relation, media type and title. */
public class OpdsLink implements Serializable {
    public String href;
    public String rel;
    public String type;
    public String title;
    public String facetGroup;
    public boolean activeFacet;

    public OpdsLink(String href, String rel, String type, String title) {
        this.href = href;
        this.rel = rel;
        this.type = type;
        this.title = title;
    }

    /**
     * Compares only the part of the type before any parameters, trimmed and ignoring case. For
     * example, the type "application/atom+xml;profile=opds-catalog" matches
     * "Application/Atom+XML". A null on either side gives false.
     */
    public boolean hasMimetype(String mimetype) {
        if (type == null || mimetype == null) {
            return false;
        }
        int semicolon = type.indexOf(';');
        String base = semicolon < 0 ? type : type.substring(0, semicolon);
        return base.trim().equalsIgnoreCase(mimetype);
    }

    @Override
    public String toString() {
        return "OpdsLink{" + rel + ", " + type + ", " + href + "}";
    }
}
