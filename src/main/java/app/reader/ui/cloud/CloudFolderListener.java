package app.reader.ui.cloud;

import com.ixrovel.android.explorer.model.SdcardType;

/** A folder picker's host: the start folder, the default one, and the folder chosen. */
public interface CloudFolderListener {
    String getInitialFolder();

    String getDefaultFolder();

    /**
     * Receives the chosen path and the storage type that holds it.
     */
    void onCloudFolderSelected(String path, SdcardType type);
}
