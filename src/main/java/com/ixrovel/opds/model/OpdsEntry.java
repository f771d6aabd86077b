/*
 * Models one OPDS feed entry and works out how to show it from its counts and links. Contacts come
 * first, then books when acquisition links exist, otherwise navigation. Link lookups take the
 * first matching link. The text helpers return null rather than empty strings, so callers can hide
 * missing parts.
 */
package com.ixrovel.opds.model;

import app.core.model.opds.OpdsLink;
import app.core.model.opds.OpdsLinks;

import android.text.Html;

import com.ixrovel.bookari.Mimetypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/** An OPDS entry: a book (with acquisition links) or a way to other feeds. */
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

    public OpdsDocumentViewType getDocumentViewType() {
        // A contact or group count above zero wins even when the entry also has acquisition links.
        if (contactCount > 0 || groupCount > 0) {
            return OpdsDocumentViewType.CONTACT;
        }
        return isBook() ? OpdsDocumentViewType.BOOK : OpdsDocumentViewType.NAVIGATION;
    }

    public OpdsLink getBuyLink() {
        // Only the first buy or open link is used; any further ones are ignored.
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

    private OpdsLink getFileLink(String mimetype) {
        for (OpdsLink link : links.acquisitionLinks) {
            // Links whose rel is BUY are skipped, so a purchase link with an EPUB mimetype does
            // not count as the EPUB file. The first other match in list order wins.
            if (!OpdsLinks.BUY.equals(link.rel) && link.hasMimetype(mimetype)) {
                return link;
            }
        }
        return null;
    }

    public String getSubtitle() {
        return authors.isEmpty() ? null : StringUtils.join(authors, ", ");
    }

    public String getExtraInfo() {
        return categories.isEmpty() ? null : StringUtils.join(categories, ", ");
    }

    public String getDescription() {
        // A blank summary falls back to content. The HTML is then turned into plain text and
        // trimmed, so summary "  " with content "<p>Hi</p>" gives "Hi". Markup that renders to
        // whitespace only gives null.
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
