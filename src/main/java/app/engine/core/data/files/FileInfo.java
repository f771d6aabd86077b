package app.engine.core.data.files;

import com.ixrovel.bookari.Mimetypes;

import java.io.File;

/** What a file's name tells of it. */
public class FileInfo {
    /**
     * Goes by the file name only; null when the name has no known type.
     */
    public static String readMimeType(File file) {
        Mimetypes type = Mimetypes.fromFileName(file.getName());
        return type != null ? type.mimetype : null;
    }
}
