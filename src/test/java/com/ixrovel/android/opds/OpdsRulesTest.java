package com.ixrovel.android.opds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.model.opds.FeedContext;
import app.core.model.opds.OpdsFeed;
import app.core.model.opds.OpdsParser;
import app.core.model.xml.XmlUtils;
import app.core.ui.opds.loading.OpdsClientApi;

import com.ixrovel.opds.model.OpdsEntry;
import com.ixrovel.util.network.MnoHttpClient;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How feeds are read: navigation or acquisition, links by relation and type, facets, pages. */
@RunWith(RobolectricTestRunner.class)
public class OpdsRulesTest extends OpdsTestBase {
    final OpdsClientApi api = new OpdsClientApi(MnoHttpClient.getInstance());

    OpdsFeed parse(String path) {
        return OpdsParser.instance.parse(new FeedContext(url(path), "Fallback", new ArrayList<>()),
                XmlUtils.findElement(api.fetch(url(path)).document, OpdsParser.ATOM, "feed"));
    }

    @Test
    public void aFeedWithBooksIsAnAcquisitionFeedAndItsLinksAreSortedByRelationAndType() throws Exception {
        write("nav.xml", feed("Home", entry("Fiction", link("subsection", ACQ, "fiction.xml")), entry("Mine", link("purchases", ACQ, "mine.xml"))));
        OpdsFeed navigation = parse("nav.xml");
        assertTrue(navigation.isNavigable());
        assertEquals(url("fiction.xml"), navigation.getEntries().get(0).getLinks().navigationLinks.get(0).href);
        assertEquals("purchases", navigation.getEntries().get(1).getLinks().relatedLinks.get(0).rel);

        write("books/list.xml", feed("List", "<opensearch:totalResults>40</opensearch:totalResults>", link("next", ACQ, "list2.xml"),
                "<link rel='http://opds-spec.org/facet' href='?sort=new' title='New' opds:facetGroup='Sort' opds:activeFacet='true'/>",
                "<link rel='http://opds-spec.org/facet' href='?sort=az' title='A-Z' opds:facetGroup='Sort'/>",
                entry("Book", link(GET, "application/pdf", "b.pdf"), link(GET + "/buy", "text/html", "buy"),
                        link("http://opds-spec.org/image/thumbnail", "image/png", "t.png"), link("alternate", "text/html", "page.html"))));
        OpdsFeed books = parse("books/list.xml");
        assertTrue(books.isBookFeed());
        assertEquals(Integer.valueOf(40), books.totalResults);
        assertEquals(url("books/list2.xml"), books.getNextLink().href);
        assertTrue(books.getLinks().facetGroups.get(0).links.get(0).activeFacet);
        assertEquals(url("books/list.xml?sort=az"), books.getLinks().facetGroups.get(0).links.get(1).href);
        OpdsEntry book = books.getEntries().get(0);
        assertEquals(url("books/b.pdf") + url("books/buy") + url("books/t.png") + url("books/page.html"),
                book.getPdfLink().href + book.getBuyLink().href + book.getLinks().getCoverLink().href + book.getLinks().webLinks.get(0).href);

        write("books/list2.xml", feed("List", entry("Other", link(GET, "application/epub+zip", "o.epub"))));
        books.addPage(parse("books/list2.xml"));
        assertEquals(2, books.getEntries().size());
        assertNull(books.getNextLink());
    }
}
