/*
 * Registers file types in one static map shared by all instances, locking on that map. The first
 * registration of a mime type wins, and later ones are ignored whatever extension they give.
 */
package app.model.data.filetypes;

import java.util.LinkedHashMap;
import java.util.Map;

/** The file types the library takes, by mime type. */
public class FileTypeRegistry {
    public static final Map<String, FileType> types = new LinkedHashMap<>();

    public void register(String mimetype) {
        register(mimetype, null);
    }

    public void register(String mimetype, String extension) {
        synchronized (types) {
            if (!types.containsKey(mimetype)) {
                types.put(mimetype, new FileType(mimetype, extension));
            }
        }
    }
}
