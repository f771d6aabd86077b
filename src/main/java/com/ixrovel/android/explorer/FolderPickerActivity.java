/*
 * Reads its options from intent extras: TITLE sets the title, START_FOLDER and RESTRICTED_FOLDER
 * set where browsing begins, and WRITE_ACCESS demands a writable folder. A picked folder is
 * checked against these options. A refused folder brings a toast. An accepted one is returned as
 * the "folder" extra, with its SdcardType name as "type".
 */
package com.ixrovel.android.explorer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.reader.ui.cloud.CloudFolderListener;
import app.util.FolderUtils;

import com.ixrovel.android.explorer.model.SdcardType;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.File;

/** Picks a folder (START_FOLDER, RESTRICTED_FOLDER, WRITE_ACCESS), returned as "folder". */
public class FolderPickerActivity extends AbsExplorerActivity implements CloudFolderListener {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(getIntent().getStringExtra("TITLE"));
    }

    @Override
    public String getInitialFolder() {
        String start = getIntent().getStringExtra("START_FOLDER");
        // Without START_FOLDER, browsing starts at the default folder, which is the restricted
        // folder when one is given.
        return start != null ? start : getDefaultFolder();
    }

    @Override
    public String getDefaultFolder() {
        String restricted = getIntent().getStringExtra("RESTRICTED_FOLDER");
        // With no restriction, the app-wide default folder from FolderUtils is used.
        return restricted != null ? restricted : FolderUtils.getDefaultFolder();
    }

    @Override
    public void onCloudFolderSelected(String path, SdcardType type) {
        String restricted = getIntent().getStringExtra("RESTRICTED_FOLDER");
        // && binds tighter than ||, so a path is refused when it lies outside the restricted
        // prefix, or when write access is required and the folder cannot be written.
        if (restricted != null && !path.startsWith(restricted) || getIntent().getBooleanExtra("WRITE_ACCESS", false) && !new File(path).canWrite()) {
            Toast.makeText(this, R.string.folder_not_allowed, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("folder", path).putExtra("type", type.name()));
        finish();
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.folder_picker;
    }

    @Override
    public String getScreenName() {
        return "FolderPicker";
    }
}
