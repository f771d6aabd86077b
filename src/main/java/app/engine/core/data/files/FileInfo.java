package app.engine.core.data.files;

import com.ixrovel.bookari.Mimetypes;

import java.io.File;

/** What the app tells of a file from its name. */
public class FileInfo {
    public static String readMimeType(File file) {
        Mimetypes type = Mimetypes.fromFileName(file.getName());
        return type != null ? type.mimetype : null;
    }
}
