package app.reader.ui.cloud;

import com.ixrovel.android.explorer.model.SdcardType;

/**
 * The screen hosting a folder picker: where it starts, its default folder, and the folder chosen.
 */
public interface CloudFolderListener {
    String getInitialFolder();

    String getDefaultFolder();

    void onCloudFolderSelected(String path, SdcardType type);
}
