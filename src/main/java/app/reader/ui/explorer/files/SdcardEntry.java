/*
 * Names a storage root for the spinner and tells whether a file lies inside it.
 */
package app.reader.ui.explorer.files;

import com.ixrovel.android.explorer.model.SdcardType;

/** A device storage an explorer browses, under its spinner name. */
public class SdcardEntry {
    public final String name;
    public final LocalFile folder;
    public SdcardType type = SdcardType.SDCARD;

    public SdcardEntry(String name, LocalFile folder) {
        this.name = name;
        this.folder = folder;
    }

    public boolean holds(ExplorerFile file) {
        String top = folder.getAbsolutePath();
        String path = file.getAbsolutePath();
        // Compares whole path segments: with top /storage/sd, /storage/sd/books matches but
        // /storage/sdx does not.
        return path.equals(top) || path.startsWith(top.endsWith("/") ? top : top + "/");
    }

    @Override
    public String toString() {
        return name;
    }
}
