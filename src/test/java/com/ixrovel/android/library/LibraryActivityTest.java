package com.ixrovel.android.library;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.android.events.ImportNotifier;
import app.core.android.util.share.ShareUtils;
import app.io.AppDirectories;
import app.library.task.AnnotationDeleteTask;
import app.library.task.NotificationProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.library.activities.AppComponents;
import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.cloud.model.EndUserSubscription;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest extends LibraryTestBase {
    @Test
    public void browseShowsTheBooksAndTheirCountOrTheEmptyArea() throws Exception {
        LibraryActivity library = open();
        assertEquals(0, library.adapter.getItemCount());
        TextView empty = library.findViewById(R.id.empty_list_text);
        assertEquals(app.getString(R.string.library_empty), empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());

        add("Dune", "Frank Herbert", null, 0, 1);
        add("Emma", "Jane Austen", null, 0, 2);
        new ImportNotifier().notifyLibraryChanged(app);
        waitFor(() -> library.adapter.getItemCount() == 2);
        assertEquals(Arrays.asList("Dune", "Emma"), titles(library));
        assertEquals("2 items", library.infoItemsText.getText().toString());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void theViewModeChangesTheLayoutAndIsKept() throws Exception {
        add("Dune", "Frank Herbert", null, 0, 1);
        LibraryActivity library = open();
        tap(library, R.id.view_btn);
        tapPopupEntry(app.getString(R.string.view_covers_big));
        assertEquals(ViewType.ThumbnailGridViewBig, library.viewType);
        assertEquals(R.layout.library_bookinfos_thumbnail, library.adapter.itemLayout);
        controller.pause();
        assertEquals("ThumbnailGridViewBig", library.getPreferences(0).getString("prefViewMode", null));
        assertEquals(ViewType.ThumbnailGridViewBig, open().viewType);
    }

    @Test
    public void sortingByAKeyAndFlippingTheOrderIsKept() throws Exception {
        add("Persuasion", "Jane Austen", null, 0, 1);
        add("Dune", "Frank Herbert", null, 0, 2);
        add("Anathem", "Neal Stephenson", null, 0, 3);
        LibraryActivity library = open();
        assertEquals(Arrays.asList("Anathem", "Dune", "Persuasion"), titles(library));
        library.sortCriteriaButton.performClick();
        tapPopupEntry(app.getString(R.string.by_author));
        assertEquals(Arrays.asList("Dune", "Persuasion", "Anathem"), titles(library));
        library.orderCheckBox.performClick();
        assertEquals(Arrays.asList("Anathem", "Persuasion", "Dune"), titles(library));
        controller.pause();
        assertEquals("author", library.getPreferences(0).getString("prefSortComparator", null));
        assertTrue(library.getPreferences(0).getBoolean("prefSortOrder", false));
        assertEquals(Arrays.asList("Anathem", "Persuasion", "Dune"), titles(open()));
    }

    @Test
    public void searchFiltersTheListAndAVoiceResultSetsTheQuery() throws Exception {
        add("Dune", "Frank Herbert", null, 0, 1);
        add("Emma", "Jane Austen", null, 0, 2);
        LibraryActivity library = open();
        library.mainToolbar.getMenu().performIdentifierAction(R.id.menu_search, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(library.searchController.searchView.isSearchOpen());
        assertEquals(View.GONE, library.toolbar.getVisibility());

        library.searchController.searchView.setQuery("austen", false);
        assertEquals(Collections.singletonList("Emma"), titles(library));
        ArrayList<String> spoken = new ArrayList<>(Collections.singletonList("dune"));
        library.onActivityResult(4000, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, spoken));
        assertEquals(Collections.singletonList("Dune"), titles(library));
    }

    @Test
    public void theFilterPanelShowsACollectionAndTheCloudFilterItsStates() throws Exception {
        BookInfos dune = add("Dune", "Frank Herbert", null, 0, 1);
        add("Emma", "Jane Austen", null, 0, 2);
        BookInfos anathem = add("Anathem", "Neal Stephenson", null, 0, 3);
        app.library.bookSynchroDao.setState(anathem.id, SynchroState.REMOTE);
        LibraryActivity library = open();
        AppComponents.stores.bookHolder.addToCollection(AppComponents.stores.bookHolder.createCollection("Novels"), dune);
        library.onMenuAction(R.id.open_navigation_panel);
        library.filterFragment.setPanelVisible(true);

        entry(library, "Novels").performClick();
        assertEquals(Collections.singletonList("Dune"), titles(library));
        assertEquals("Collections / Novels", library.mainToolbar.getSubtitle().toString());
        library.filterFragment.getView().findViewById(R.id.filter_all).performClick();
        assertEquals(3, library.adapter.getItemCount());

        tap(library, R.id.filter_cloud);
        tapPopupEntry(app.getString(R.string.cloud_local_label));
        shadowOf(app).getLatestPopupWindow().dismiss();
        assertEquals(Collections.singletonList("Anathem"), titles(library));
    }

    private static View entry(LibraryActivity library, String text) {
        android.view.ViewGroup list = library.filterFragment.getView().findViewById(R.id.filter_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView && ((TextView) list.getChildAt(i)).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No entry " + text);
    }

    @Test
    public void aLongPressStartsTheSelectionWhichSurvivesARotation() throws Exception {
        add("Dune", "Frank Herbert", null, 0, 1);
        add("Emma", "Jane Austen", null, 0, 2);
        LibraryActivity library = open();
        row(library, 0).performLongClick();
        row(library, 1).performClick();
        assertNotNull(library.supportActionMode);
        assertEquals(Arrays.asList(0, 1), library.selectionTracker.getSelectedPositions());

        controller.recreate();
        waitFor(() -> true);
        LibraryActivity rotated = controller.get();
        assertEquals(Arrays.asList(0, 1), rotated.selectionTracker.getSelectedPositions());
        assertTrue(rotated.selectionTracker.selectable);
        assertNotNull(rotated.supportActionMode);
    }

    @Test
    public void deletingBooksRemovesTheirRowsFilesAndCachedCovers() throws Exception {
        BookInfos dune = add("Dune", "Frank Herbert", null, 4, 1);
        add("Emma", "Jane Austen", null, 0, 2);
        File cover = new File(AppDirectories.coverCacheDir, dune.getFile().getAbsolutePath());
        cover.getParentFile().mkdirs();
        new FileOutputStream(cover).close();
        LibraryActivity library = open();

        row(library, 0).performLongClick();
        tap(library, R.id.delete);
        answer(BUTTON_POSITIVE);
        waitFor(() -> library.adapter.getItemCount() == 1);
        assertEquals(Collections.singletonList("Emma"), titles(library));
        assertEquals(0, count("SELECT COUNT(*) FROM document WHERE id = ?1", dune.id));
        assertEquals(0, count("SELECT COUNT(*) FROM document_metadata WHERE document_id = ?1", dune.id));
        assertFalse(dune.getFile().exists());
        assertFalse(cover.exists());
        boolean loading = false;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            loading |= dialog instanceof MaterialDialog;
        }
        assertTrue("the loading dialog showed", loading);
    }

    @Test
    public void deletingAnnotationsRemovesThem() throws Exception {
        BookInfos dune = add("Dune", "Frank Herbert", null, 0, 1);
        LibraryActivity library = open();
        Annotation note = new Annotation();
        note.documentId = dune.id;
        note.id = (int) app.library.dataStore.database.insert("note", "INSERT INTO note (document_id, text) VALUES (?1, ?2)", new Object[]{dune.id, "spice"});
        List<Object> removed = new ArrayList<>();
        new AnnotationDeleteTask(library, () -> { }, removed::add).perform(Collections.singleton(note));
        answer(BUTTON_POSITIVE);
        waitFor(() -> removed.size() == 1);
        assertEquals(0, count("SELECT COUNT(*) FROM note WHERE id = ?1", note.id));
    }

    @Test
    public void sharingSendsTheSelectedBooks() throws Exception {
        add("Dune", "Frank Herbert", null, 0, 1);
        add("Emma", "Jane Austen", null, 0, 2);
        LibraryActivity library = open();
        row(library, 0).performLongClick();
        row(library, 1).performClick();
        tap(library, R.id.share);
        Intent send = shadowOf(library).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("- Dune\n  Frank Herbert") && text.contains("- Emma\n  Jane Austen"));
        assertEquals(new HashSet<>(Arrays.asList("id-Dune", "id-Emma")), new HashSet<>(send.getStringArrayListExtra(ShareUtils.EXTRA_ITEMS)));
        assertFalse(library.selectionTracker.selectable);
    }

    @Test
    public void booksGoInANewCollectionGetATagAndTheCollectionCanBeDeleted() throws Exception {
        BookInfos dune = add("Dune", "Frank Herbert", null, 0, 1);
        LibraryActivity library = open();
        row(library, 0).performLongClick();
        tap(library, R.id.add_to_collection);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.collection_name)).setText("Novels");
        answer(BUTTON_POSITIVE);
        assertEquals(1, count("SELECT COUNT(*) FROM collection_item i JOIN collection c ON c.id = i.collection_id WHERE c.name = 'Novels' AND i.item_id = ?1", dune.id));

        row(library, 0).performLongClick();
        tap(library, R.id.add_tag);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tag_name)).setText("classic");
        answer(BUTTON_POSITIVE);
        assertEquals(1, count("SELECT COUNT(*) FROM tag_link l JOIN tag t ON t.id = l.tag_id WHERE t.name = 'classic' AND l.item_id = ?1", dune.id));

        library.filterFragment.getView().findViewById(R.id.filter_edit).performClick();
        library.filterFragment.getView().findViewById(R.id.filter_collection_delete).performClick();
        answer(BUTTON_POSITIVE);
        assertEquals(0, count("SELECT COUNT(*) FROM collection"));
        assertEquals(0, count("SELECT COUNT(*) FROM collection_item"));
    }

    @Test
    public void cloudActionsNeedAPlanAndThenSynchroniseTheSelection() throws Exception {
        BookInfos dune = add("Dune", "Frank Herbert", null, 0, 1);
        app.library.cloudSyncManager.setSubscription(EndUserSubscription.from(
                "{\"accountUuid\":7,\"accountName\":\"me\",\"key\":\"k\",\"status\":\"ACTIVE\",\"features\":{\"sync\":false}}"));
        LibraryActivity library = open();
        row(library, 0).performLongClick();
        tap(library, R.id.cloud_actions);
        assertEquals(app.getString(R.string.cloud_plan_feature_upgrade_required),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        app.library.cloudSyncManager.setSubscription(EndUserSubscription.from(
                "{\"accountUuid\":7,\"accountName\":\"me\",\"key\":\"k\",\"status\":\"ACTIVE\",\"features\":{\"sync\":true}}"));
        tap(library, R.id.cloud_actions);
        tapPopupEntry(app.getString(R.string.cloud_synchronize));
        assertEquals(SynchroState.PENDING_SYNC.id, count("SELECT state FROM synchro_state WHERE item_id = ?1", dune.id));
        List<String> started = new ArrayList<>();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName() + " " + service.getAction());
        }
        assertTrue(started.toString(), started.contains(BackgroundSyncService.class.getName() + " START"));
    }

    @Test
    public void aBookPickedOnTheDeviceIsAddedToTheList() throws Exception {
        LibraryActivity library = open();
        tap(library, R.id.library_add_btn);
        tapPopupEntry(app.getString(R.string.add_from_device));
        Intent picker = shadowOf(library).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(library).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(epub("Dune", "Frank Herbert"))));
        waitFor(() -> library.adapter.getItemCount() == 1);
        assertEquals("Frank Herbert", library.adapter.getItem(0).author);
    }

    @Test
    public void aTapOpensTheBookInTheReader() throws Exception {
        BookInfos dune = add("Dune", "Frank Herbert", null, 0, 1);
        LibraryActivity library = open();
        row(library, 0).performClick();
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ixrovel.android.library.activities.BookReaderActivity", reader.getComponent().getClassName());
        assertEquals(dune.id, reader.getIntExtra("BOOK_ID", -1));
        assertEquals(1, count("SELECT COUNT(*) FROM document WHERE id = ?1 AND last_access IS NOT NULL", dune.id));
    }

    @Test
    public void afterADownloadTheNewestBooksComeFirstAndARowIsRefreshed() throws Exception {
        add("Dune", "Frank Herbert", null, 0, 1);
        BookInfos emma = add("Emma", "Jane Austen", null, 0, 2);
        LibraryActivity library = open(new Intent().putExtra("FROM_DOWNLOAD_BOOK_TASK", true));
        waitFor(() -> library.sortComparator == LibraryActivity.dateSort);
        assertEquals(Arrays.asList("Emma", "Dune"), titles(library));

        List<Object> payloads = new ArrayList<>();
        library.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                payloads.add(positionStart);
            }
        });
        app.sendBroadcast(new Intent("INTENT_STORED_FILE_PROGRESS_NOTIFY").setPackage(app.getPackageName())
                .putExtra("BOOK_ID", emma.id).putExtra("PROGRESS", 100));
        waitFor(() -> payloads.size() == 1);
        assertEquals(0, payloads.get(0));
    }

    @Test
    public void theReadingNotificationOpensTheBook() throws Exception {
        BookInfos dune = add("Dune", "Frank Herbert", null, 0, 1);
        dune.lastReadPage = 12;
        dune.nbPages = 300;
        NotificationProvider provider = new NotificationProvider(app, app.getAppPreferences());
        provider.showNotification(dune);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Dune  (page 12 of 300)", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(dune.id, tap.getIntExtra("BOOK_ID", -1));
        provider.removeNotification();
        assertEquals(0, shadowOf(manager).size());
    }
}
