package com.ixrovel.android.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.main.storage.StorageUtils;

import com.ixrovel.android.library.LibraryTestBase;
import com.ixrovel.android.library.activities.FolderManagerActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FolderSelectorTest extends LibraryTestBase {
    static Map<String, View> rows(FolderSelectorFragment fragment) {
        RecyclerView list = fragment.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.explorer_name)).getText().toString(), row);
        }
        return rows;
    }

    @Test
    public void theSelectorAddsTheChosenFoldersToTheImportFolders() throws Exception {
        File storage = StorageUtils.getDefaultDirectory();
        File novels = new File(storage, "Novels");
        File comics = new File(storage, "Comics");
        new File(novels, "Classics").mkdirs();
        comics.mkdirs();
        epub("Dune", "Frank Herbert").renameTo(new File(storage, "Dune.epub"));
        ActivityController<FolderManagerActivity> managerController = Robolectric.buildActivity(FolderManagerActivity.class).setup();
        FolderManagerActivity manager = managerController.get();
        assertEquals(View.VISIBLE, manager.findViewById(R.id.empty_list_text).getVisibility());

        manager.findViewById(R.id.add_folder).performClick();
        Intent intent = shadowOf(manager).getNextStartedActivity();
        FolderSelectorActivity selector = Robolectric.buildActivity(FolderSelectorActivity.class, intent).setup().get();
        FolderSelectorFragment fragment = (FolderSelectorFragment) selector.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(app.getString(R.string.explorer_device_storage), fragment.spinnerController.spinner.getSelectedItem().toString());
        Map<String, View> rows = rows(fragment);
        assertTrue(rows.keySet().containsAll(Arrays.asList("Comics", "Novels")));
        assertFalse("folders only", rows.containsKey("Dune.epub"));

        rows.get("Novels").performClick();
        assertEquals(Arrays.asList("..", "Classics"), Arrays.asList(rows(fragment).keySet().toArray()));
        assertEquals(novels.getAbsolutePath(), ((TextView) selector.findViewById(R.id.header_title)).getText().toString());
        rows(fragment).get("..").performClick();

        rows(fragment).get("Comics").findViewById(R.id.explorer_check).performClick();
        assertEquals("1 folder selected", fragment.actionMode.getTitle().toString());
        rows(fragment).get("Novels").findViewById(R.id.explorer_check).performClick();
        assertEquals("2 folders selected", fragment.actionMode.getTitle().toString());
        fragment.actionMode.getMenu().performIdentifierAction(R.id.add_btn, 0);
        assertTrue(selector.isFinishing());
        assertEquals(Arrays.asList(comics.getAbsolutePath(), novels.getAbsolutePath()), app.library.folderDao.findPaths());

        managerController.pause().resume();
        waitFor(() -> manager.adapter.getCount() == 2);
        assertEquals(novels.getAbsolutePath(), manager.adapter.getItem(1));
    }
}
