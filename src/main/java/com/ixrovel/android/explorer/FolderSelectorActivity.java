/*
 * Hosts the folder selector screen through AbsExplorerActivity, supplying its layout, toolbar id
 * and screen name. Each time it starts, it asks the FolderSelectorFragment in the fragment
 * container to update its sd card spinner.
 */
package com.ixrovel.android.explorer;

import android.os.Bundle;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class FolderSelectorActivity extends AbsExplorerActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onStart() {
        // The fragment container must already hold a FolderSelectorFragment here; otherwise the
        // cast or the field access fails.
        super.onStart();
        ((FolderSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).spinnerController
                .update(false, false);
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.folder_selector;
    }

    @Override
    public String getScreenName() {
        return "FolderSelector";
    }
}
