/*
 * Tests the catalog viewer, the home galleries and the feed parser against Atom catalogs that each
 * test writes into the cache directory, where a local server set up before every test serves them.
 * Small string builders produce feeds, links and entries, and book() also creates an EPUB and
 * moves it into the served folder so that its acquisition link resolves. open() launches the
 * viewer on a served path and waits until a network configuration exists and no loader task is
 * running, which the tests treat as loading having finished. Most checks then lay out rows, click
 * them and inspect either the viewer's adapters or the activity intents the click recorded.
 */
package com.ixrovel.android.opds;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.*;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.core.model.opds.*;
import app.core.model.xml.XmlUtils;
import app.core.ui.opds.loading.OpdsClientApi;
import app.reader.ui.library.reader.ReaderIntents;

import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.LibraryTestBase;
import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.opds.model.*;
import com.ixrovel.util.network.MnoHttpClient;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

/** The catalogs' jobs and feed rules, on catalogs the tests serve. */
public class OpdsTest extends LibraryTestBase {
    /**
     * Link type given to navigation, next-page and subsection links so that they are treated as
     * catalog feeds.
     */
    static final String ACQ = "application/atom+xml;profile=opds-catalog";
    /**
     * Acquisition relation used for download links. Appending /buy gives the buy relation used in
     * the download test.
     */
    static final String GET = "http://opds-spec.org/acquisition";
    File root;

    @Before
    public void serveCatalogs() throws Exception {
        root = new File(app.getCacheDir(), "opds");
        root.mkdirs();
        serve(root);
    }

    void write(String path, String text) throws Exception {
        new File(root, path).getParentFile().mkdirs();
        Files.write(new File(root, path).toPath(), text.getBytes(UTF_8));
    }

    static String feed(String title, String... parts) {
        return "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:opds='http://opds-spec.org/2010/catalog' xmlns:opensearch='http://a9.com/-/spec/opensearch/1.1/'><title>"
                + title + "</title>" + String.join("", parts) + "</feed>";
    }

    static String link(String rel, String type, String href) {
        return "<link rel='" + rel + "' type='" + type + "' href='" + href + "'/>";
    }

    static String entry(String title, String... links) {
        return "<entry><title>" + title + "</title><author><name>Ann</name></author>" + String.join("", links) + "</entry>";
    }

    String book(String title, String file) throws Exception {
        // The EPUB is built under incoming and then renamed into the served root, so the entry's
        // relative href points at a real file. The result of renameTo is not checked.
        epub(title, "Ann").renameTo(new File(root, file));
        return entry(title, link(GET, "application/epub+zip", file));
    }

    OpdsViewerActivity open(String path) throws InterruptedException {
        OpdsViewerActivity viewer = Robolectric.buildActivity(OpdsViewerActivity.class, OpdsViewerActivity.createIntent(splash, url(path))).setup().get();
        // Both conditions are needed, because the configuration is set before loading starts and
        // loaderTask is null again once a load ends.
        waitFor(() -> viewer.networkConfig != null && viewer.loaderTask == null);
        return viewer;
    }

    /**
     * Clicks every button in the row's tag container whose text matches. When none matches it does
     * nothing, so a missing button shows up only in later assertions.
     */
    static void tapButton(View row, String text) {
        ViewGroup buttons = row.findViewById(R.id.opds_tag_container);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(text)) {
                buttons.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void browseANavigationFeedItsBooksTheirPagesAndBack() throws Exception {
        // The root feed has a featured link, a Novels subsection and an entry whose only link is
        // an HTML alternate page. Novels has a next link to a second page and an active Sort
        // facet.
        write("root.xml", feed("Shop", link("http://opds-spec.org/featured", ACQ, "featured.xml"),
                entry("Novels", link("subsection", ACQ, "novels.xml")), entry("Site", link("alternate", "text/html", "site.html"))));
        write("featured.xml", feed("Picks", book("Star", "star.epub")));
        write("novels.xml", feed("Novels", link("next", ACQ, "novels2.xml"),
                "<link rel='http://opds-spec.org/facet' href='new.xml' title='Newest' opds:facetGroup='Sort' opds:activeFacet='true'/>",
                book("Book A", "a.epub"), book("Book B", "b.epub")));
        write("novels2.xml", feed("Novels", book("Book C", "c.epub")));
        OpdsViewerActivity viewer = open("root.xml");
        RecyclerView gallery = viewer.featuredPanel.getChildAt(0).findViewById(R.id.opds_gallery_list);
        // The featured link is expected to fill a gallery in the featured panel with the one book
        // of featured.xml.
        waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getItemCount() == 1);

        row(viewer.navigationRecyclerView, 0).performClick();
        waitFor(() -> viewer.currentDocument.isBookFeed() && viewer.bookAdapter != null);
        // Laying out position 2, one past the two books of the first page, is what lets the next
        // page load. The wait then expects three entries with no more pages left.
        row(viewer.bookRecyclerView, 2);
        waitFor(() -> viewer.bookAdapter.getEntryCount() == 3 && !viewer.bookAdapter.hasMore);
        assertEquals("Book C", viewer.bookAdapter.getEntry(2).title);
        // In the navigation list, the facet group appears as a header at index 0, followed by its
        // active facet at index 1.
        assertTrue(viewer.navigationAdapter.getEntry(0).isHeader && viewer.navigationAdapter.getEntry(1).activeFacet);

        row(viewer.bookRecyclerView, 0).performClick();
        // Clicking a book row starts an activity carrying the parsed entry as a serializable ENTRY
        // extra.
        assertEquals("Book A", ((OpdsEntry) shadowOf(app).getNextStartedActivity().getSerializableExtra("ENTRY")).title);
        viewer.onBackPressed();
        assertEquals("Shop", viewer.currentDocument.title);
        // After going back to the root, row 1 is the HTML entry, and its href is opened as a view
        // intent with the absolute URL.
        row(viewer.navigationRecyclerView, 1).performClick();
        assertEquals(url("site.html"), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aProtectedCatalogAsksForALoginAgainUntilItIsRight() throws Exception {
        // Requests under private/ need these credentials, so opening the root first brings up the
        // login dialog.
        server.protect("private/", "reader", "secret");
        write("private/root.xml", feed("Private", entry("Shelf", link("subsection", ACQ, "shelf.xml"))));
        OpdsViewerActivity viewer = open("private/root.xml");
        Dialog first = login(null, "reader", "wrong");
        // A wrong password must bring the login dialog up again. Passing the first dialog makes
        // the second login wait for a new instance rather than reuse the old one.
        login(first, "reader", "secret");
        waitFor(() -> viewer.currentDocument != null && "Private".equals(viewer.currentDocument.title));
        // The accepted credentials are expected to be saved in the app preferences under
        // mnoCredentials.
        assertTrue(app.getAppPreferences().getString("mnoCredentials", "").contains("secret"));
    }

    static Dialog login(Dialog before, String name, String password) throws InterruptedException {
        // Waits for a showing AlertDialog that differs from before. On the first call before is
        // null, so any such dialog qualifies.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.opds_login)).setText(name);
        ((TextView) dialog.findViewById(R.id.opds_password)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void theSearchMenuLoadsTheResultsOfAQuery() throws Exception {
        // The search link is a URL template with {searchTerms}. The test expects the submitted
        // query to replace that placeholder in the link and in the served template's title, so
        // "dragon" gives the title "Found dragon".
        write("root.xml", feed("Shop", link("search", "application/atom+xml", "find.xml?q={searchTerms}"), entry("Novels", link("subsection", ACQ, "novels.xml"))));
        write("find.xml.template", feed("Found {searchTerms}", book("Dragon", "d.epub")));
        OpdsViewerActivity viewer = open("root.xml");
        waitFor(() -> viewer.toolbar.getMenu().findItem(R.id.menu_search).isVisible());
        viewer.handleMenuItem(R.id.menu_search);
        // Passing true submits the query, which starts the search load.
        viewer.searchToolbar.searchView.setQuery("dragon", true);
        waitFor(() -> "Found dragon".equals(viewer.currentDocument.title) && viewer.loaderTask == null);
        assertEquals("Dragon", viewer.bookAdapter.getEntry(0).title);
    }

    @Test
    public void downloadPutsTheBookInTheLibraryThenOpensItAndBuyOpensTheBuyLink() throws Exception {
        // Book A has an EPUB acquisition link, while Book B only has a buy link of type text/html.
        write("books.xml", feed("Books", book("Book A", "a.epub"), entry("Book B", link(GET + "/buy", "text/html", "buy-b.html"))));
        OpdsViewerActivity viewer = open("books.xml");
        tapButton(row(viewer.bookRecyclerView, 0), "EPUB");
        // The download is done once exactly one document row records a.epub's absolute URL as its
        // bookstore download URL.
        waitFor(() -> count("SELECT count(*) FROM document WHERE download_from_bookstore_url = ?1", url("a.epub")) == 1);
        // Clearing the recorded intents makes the next check see only what the second tap starts.
        // With the book now in the library, the same EPUB button opens the reader instead of
        // downloading again.
        shadowOf(app).clearNextStartedActivities();
        tapButton(row(viewer.bookRecyclerView, 0), "EPUB");
        assertEquals(ReaderIntents.READER, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tapButton(row(viewer.bookRecyclerView, 1), "Buy");
        assertEquals(url("buy-b.html"), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void theHomeScreenShowsThreeGalleriesWhoseBooksDownload() throws Exception {
        // Four home-gallery catalogs are saved with priorities 1 to 4. The home screen is expected
        // to show only three, starting with Gallery 4, the highest priority.
        for (int i = 1; i <= 4; i++) {
            write("g" + i + ".xml", feed("Gallery " + i, book("Book " + i, "b" + i + ".epub")));
            OpdsCatalog catalog = new OpdsCatalog("Gallery " + i, url("g" + i + ".xml"));
            catalog.uuid = "g" + i;
            catalog.type = OpdsType.HOME_GALLERY;
            catalog.priority = i;
            app.appData.opdsCatalogs.save(catalog);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        waitFor(() -> home.galleryWrapper.getChildCount() == 3);
        ViewGroup first = (ViewGroup) home.galleryWrapper.getChildAt(0);
        assertEquals("Gallery 4", ((TextView) first.findViewById(R.id.opds_gallery_title)).getText().toString());
        RecyclerView list = first.findViewById(R.id.opds_gallery_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        tapButton(row(list, 0), "EPUB");
        // Tapping EPUB in a gallery row is expected to download that book into the library, just
        // as it does in the viewer.
        waitFor(() -> app.library.bookDao.findAll().size() == 1);
    }

    OpdsFeed parse(String path) {
        // Fetches the served document with the shared HTTP client and parses its Atom feed root
        // element. The context carries the feed URL, Fallback as a default title and an empty
        // list.
        return OpdsParser.instance.parse(new FeedContext(url(path), "Fallback", new ArrayList<>()),
                XmlUtils.findElement(new OpdsClientApi(MnoHttpClient.getInstance()).fetch(url(path)).document, OpdsParser.ATOM, "feed"));
    }

    @Test
    public void aFeedsLinksAreSortedByRelationAndTypeAndResolvedAgainstIt() throws Exception {
        // Relative hrefs are resolved against books/list.xml: ?sort=az becomes
        // books/list.xml?sort=az, and b.pdf becomes books/b.pdf.
        write("books/list.xml", feed("List", "<opensearch:totalResults>40</opensearch:totalResults>",
                "<link rel='http://opds-spec.org/facet' href='?sort=az' title='A-Z' opds:facetGroup='Sort'/>",
                entry("Book", link(GET, "application/pdf", "b.pdf"), link("http://opds-spec.org/image/thumbnail", "image/png", "t.png")),
                entry("Mine", link("purchases", ACQ, "mine.xml"))));
        OpdsFeed books = parse("books/list.xml");
        assertEquals(Integer.valueOf(40), books.totalResults);
        assertEquals(url("books/list.xml?sort=az"), books.getLinks().facetGroups.get(0).links.get(0).href);
        OpdsEntry book = books.getEntries().get(0);
        // The two URLs are joined into one string so a single assertion checks both the PDF
        // acquisition link and the thumbnail as cover.
        assertEquals(url("books/b.pdf") + url("books/t.png"), book.getPdfLink().href + book.getLinks().getCoverLink().href);
        // A purchases link on an entry is expected to be kept among its related links, not taken
        // as navigation.
        assertEquals("purchases", books.getEntries().get(1).getLinks().relatedLinks.get(0).rel);
    }
}
