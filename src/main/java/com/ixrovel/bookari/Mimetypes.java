/*
 * Lists the supported file types with their mime type and extension; fromFileName maps a file name
 * to one by its extension.
 */
package com.ixrovel.bookari;

/** The file types the app reads, by mime type and extension. */
public enum Mimetypes {
    EPUB("application/epub+zip", "epub"),
    PDF("application/pdf", "pdf"),
    LCPL("application/vnd.readium.lcp.license.v1.0+json", "lcpl"),
    ACSM("application/vnd.adobe.adept+xml", "acsm");

    public final String mimetype;
    public final String extension;

    Mimetypes(String mimetype, String extension) {
        this.mimetype = mimetype;
        this.extension = extension;
    }

    public static Mimetypes fromFileName(String fileName) {
        // Null names and names without a dot give null. The text after the last dot is compared
        // without case: "Book.tar.EPUB" gives EPUB, "notes.txt" gives null.
        int dot = fileName != null ? fileName.lastIndexOf('.') : -1;
        if (dot < 0) {
            return null;
        }
        String extension = fileName.substring(dot + 1);
        for (Mimetypes type : values()) {
            if (type.extension.equalsIgnoreCase(extension)) {
                return type;
            }
        }
        return null;
    }
}
