package com.ixrovel.opds.model;

import app.core.model.opds.OpdsLink;
import app.core.model.opds.OpdsLinks;

import android.text.Html;

import com.ixrovel.bookari.Mimetypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * One entry of an OPDS feed: a book (it has acquisition links) or a way to other feeds. A list
 * may also show rows of its own making: a facet group header (isHeader) and facets, checked when
 * applied (activeFacet).
 */
public class OpdsEntry implements Serializable {
    public String id;
    public String title;
    public String updated;
    public String summary;
    public String content;
    public final List<String> authors = new ArrayList<>();
    public final List<String> categories = new ArrayList<>();
    public OpdsLinks links = new OpdsLinks(new ArrayList<>());
    public boolean isHeader;
    public boolean activeFacet;
    public int contactCount;
    public int groupCount;

    /** How a list shows an entry. */
    public enum OpdsDocumentViewType {
        BOOK,
        NAVIGATION,
        CONTACT
    }

    public OpdsLinks getLinks() {
        return links;
    }

    public boolean isBook() {
        return !links.acquisitionLinks.isEmpty();
    }

    /** An entry that counts contacts or groups is a contact; else a book or a way to other feeds. */
    public OpdsDocumentViewType getDocumentViewType() {
        if (contactCount > 0 || groupCount > 0) {
            return OpdsDocumentViewType.CONTACT;
        }
        return isBook() ? OpdsDocumentViewType.BOOK : OpdsDocumentViewType.NAVIGATION;
    }

    public OpdsLink getBuyLink() {
        return links.buyLinks.isEmpty() ? null : links.buyLinks.get(0);
    }

    public OpdsLink getOpenLink() {
        return links.openLinks.isEmpty() ? null : links.openLinks.get(0);
    }

    public boolean hasEpubLink() {
        return getEpubLink() != null;
    }

    public OpdsLink getEpubLink() {
        return getFileLink(Mimetypes.EPUB.mimetype);
    }

    public boolean hasPdfLink() {
        return getPdfLink() != null;
    }

    public OpdsLink getPdfLink() {
        return getFileLink(Mimetypes.PDF.mimetype);
    }

    /** The first acquisition of a file of that type which needs no purchase. */
    private OpdsLink getFileLink(String mimetype) {
        for (OpdsLink link : links.acquisitionLinks) {
            if (!OpdsLinks.BUY.equals(link.rel) && link.hasMimetype(mimetype)) {
                return link;
            }
        }
        return null;
    }

    /** The authors, or null when the entry names none. */
    public String getSubtitle() {
        return authors.isEmpty() ? null : StringUtils.join(authors, ", ");
    }

    /** The categories, or null when the entry has none. */
    public String getExtraInfo() {
        return categories.isEmpty() ? null : StringUtils.join(categories, ", ");
    }

    /** The summary, or else the content, as plain text; null when the entry has neither. */
    public String getDescription() {
        String text = StringUtils.isNotBlank(summary) ? summary : content;
        if (StringUtils.isBlank(text)) {
            return null;
        }
        return StringUtils.trimToNull(Html.fromHtml(text).toString());
    }

    @Override
    public String toString() {
        return "OpdsEntry{" + title + ", " + id + "}";
    }
}
