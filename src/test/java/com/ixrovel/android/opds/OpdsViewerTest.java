package com.ixrovel.android.opds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.core.model.opds.OpdsCatalog;
import app.reader.ui.library.reader.ReaderIntents;

import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.opds.model.OpdsEntry;
import com.ixrovel.opds.model.OpdsType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of the catalogs, through the screens, against catalogs the tests serve. */
@RunWith(RobolectricTestRunner.class)
public class OpdsViewerTest extends OpdsTestBase {
    @Test
    public void browseANavigationFeedItsBooksTheirPagesAndBack() throws Exception {
        write("root.xml", feed("Shop", link("http://opds-spec.org/featured", ACQ, "featured.xml"),
                entry("Novels", link("subsection", ACQ, "novels.xml")), entry("Site", link("alternate", "text/html", "site.html"))));
        write("featured.xml", feed("Picks", book("Star", "star.epub")));
        write("novels.xml", feed("Novels", link("next", ACQ, "novels2.xml"),
                "<link rel='http://opds-spec.org/facet' href='new.xml' title='Newest' opds:facetGroup='Sort' opds:activeFacet='true'/>",
                book("Book A", "a.epub"), book("Book B", "b.epub")));
        write("novels2.xml", feed("Novels", book("Book C", "c.epub")));
        OpdsViewerActivity viewer = open("root.xml");
        RecyclerView gallery = viewer.featuredPanel.getChildAt(0).findViewById(R.id.opds_gallery_list);
        waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getItemCount() == 1);

        row(viewer.navigationRecyclerView, 0).performClick();
        waitFor(() -> viewer.currentDocument.isBookFeed() && viewer.bookAdapter != null);
        row(viewer.bookRecyclerView, 2);
        waitFor(() -> viewer.bookAdapter.getEntryCount() == 3 && !viewer.bookAdapter.hasMore);
        assertEquals("Book C", viewer.bookAdapter.getEntry(2).title);
        assertTrue(viewer.navigationAdapter.getEntry(0).isHeader && viewer.navigationAdapter.getEntry(1).activeFacet);

        row(viewer.bookRecyclerView, 0).performClick();
        assertEquals("Book A", ((OpdsEntry) shadowOf(app).getNextStartedActivity().getSerializableExtra("ENTRY")).title);
        viewer.onBackPressed();
        assertEquals("Shop", viewer.currentDocument.title);
        row(viewer.navigationRecyclerView, 1).performClick();
        assertEquals(url("site.html"), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aProtectedCatalogAsksForALoginAgainUntilItIsRight() throws Exception {
        server.protect("private/", "reader", "secret");
        write("private/root.xml", feed("Private", entry("Shelf", link("subsection", ACQ, "shelf.xml"))));
        OpdsViewerActivity viewer = open("private/root.xml");
        Dialog first = login(null, "reader", "wrong");
        login(first, "reader", "secret");
        waitFor(() -> viewer.currentDocument != null && "Private".equals(viewer.currentDocument.title));
        assertTrue(app.getAppPreferences().getString("mnoCredentials", "").contains("secret"));
    }

    static Dialog login(Dialog before, String name, String password) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.opds_login)).setText(name);
        ((TextView) dialog.findViewById(R.id.opds_password)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void theSearchMenuLoadsTheResultsOfAQuery() throws Exception {
        write("root.xml", feed("Shop", link("search", "application/atom+xml", "find.xml?q={searchTerms}"), entry("Novels", link("subsection", ACQ, "novels.xml"))));
        write("find.xml.template", feed("Found {searchTerms}", book("Dragon", "d.epub")));
        OpdsViewerActivity viewer = open("root.xml");
        assertTrue(viewer.toolbar.getMenu().findItem(R.id.menu_search).isVisible());
        viewer.handleMenuItem(R.id.menu_search);
        viewer.searchToolbar.searchView.setQuery("dragon", true);
        waitFor(() -> "Found dragon".equals(viewer.currentDocument.title) && viewer.loaderTask == null);
        assertEquals("Dragon", viewer.bookAdapter.getEntry(0).title);
    }

    @Test
    public void downloadPutsTheBookInTheLibraryThenOpensItAndBuyOpensTheBuyLink() throws Exception {
        write("books.xml", feed("Books", book("Book A", "a.epub"), entry("Book B", link(GET + "/buy", "text/html", "buy-b.html"))));
        OpdsViewerActivity viewer = open("books.xml");
        tapButton(row(viewer.bookRecyclerView, 0), "EPUB");
        waitFor(() -> app.library.dataStore.database.queryInt("SELECT count(*) FROM document WHERE download_from_bookstore_url = ?1", new Object[]{url("a.epub")}) == 1);
        shadowOf(app).clearNextStartedActivities();
        tapButton(row(viewer.bookRecyclerView, 0), "EPUB");
        assertEquals(ReaderIntents.READER, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tapButton(row(viewer.bookRecyclerView, 1), "Buy");
        assertEquals(url("buy-b.html"), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void theHomeScreenShowsThreeGalleriesWhoseBooksDownload() throws Exception {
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
        waitFor(() -> app.library.bookDao.findAll().size() == 1);
    }
}
