/*
 * Lists the library's import folder paths and lets the user add one. The add button opens the
 * folder selector, and addNewPath stores a chosen path through the library's folder DAO. onResume
 * reloads the list once the application is initialised, so a folder added in the meantime appears
 * on return.
 */
package com.ixrovel.android.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixrovel.android.explorer.FolderSelectorActivity;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.ArrayList;

/** The import folders the automatic import searches; the button adds more. */
public class FolderManagerActivity extends MnoActivity {
    public ArrayAdapter<String> adapter;

    public static void addNewPath(String path) {
        BookariApplication.instance.library.folderDao.add(path);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.folder_manager);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView list = findViewById(R.id.folder_list);
        list.setEmptyView(findViewById(R.id.empty_list_text));
        // The adapter starts empty and showFolders fills it; the empty view shows until then, or
        // when no folder is stored.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        findViewById(R.id.add_folder).setOnClickListener(view -> startActivity(new Intent(this, FolderSelectorActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        runAfterApplicationInitialized(this::showFolders);
    }

    public void showFolders() {
        // Clearing first keeps repeated resumes from listing the same paths twice.
        adapter.clear();
        adapter.addAll(getBookariApplication().library.folderDao.findPaths());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
