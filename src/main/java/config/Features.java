/*
 * Reads the build's feature switches from boolean resources once, when the class is first used,
 * through the application's resources. BookariApplication.instance must therefore be set before
 * anything touches Features.
 */
package config;

import android.content.res.Resources;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** The features this build offers, from its configuration resources. */
public class Features {
    public static Features instance = new Features(BookariApplication.instance.getResources());

    public boolean displayDonate;
    public boolean folderImport;

    public Features(Resources resources) {
        this.displayDonate = resources.getBoolean(R.bool.feature_display_donate);
        this.folderImport = resources.getBoolean(R.bool.feature_folder_import);
    }

    /**
     * Static shortcut that reads the shared instance's field.
     */
    public static boolean isFolderImportEnabled() {
        return instance.folderImport;
    }

    public boolean isDisplayDonate() {
        return displayDonate;
    }
}
