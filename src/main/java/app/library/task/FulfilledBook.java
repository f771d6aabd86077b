package app.library.task;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmInfo;

import java.io.File;

/** A protected book brought into the library: the file it was fulfilled into. */
public class FulfilledBook {
    public final File file;

    public FulfilledBook(File file, DRM drm, String mimeType, String title, String author, DrmInfo drmInfo, String licenseData) {
        this.file = file;
    }
}
