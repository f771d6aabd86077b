package app.model.data.filetypes;

import java.util.ArrayList;
import java.util.List;

/** A file type the library takes: mime type, extension, and other mime types. */
public class FileType {
    public final String mimetype;
    public final String extension;
    /**
     * Holds the type's other mime types. It starts empty and is filled after construction.
     */
    public final List<String> aliases = new ArrayList<>();

    public FileType(String mimetype, String extension) {
        this.mimetype = mimetype;
        this.extension = extension;
    }
}
