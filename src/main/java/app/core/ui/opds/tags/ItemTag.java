package app.core.ui.opds.tags;

import app.core.model.opds.OpdsLink;

import com.ixrovel.opds.model.OpdsEntry;

/** The tag of a clickable part of an OPDS row: its entry and the link it acts on. */
public class ItemTag {
    public final OpdsEntry entry;
    public final OpdsLink link;

    /**
     * Both values are kept as given, with no checks.
     */
    public ItemTag(OpdsEntry entry, OpdsLink link) {
        this.entry = entry;
        this.link = link;
    }
}
