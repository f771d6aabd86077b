/*
 * An exception that carries, besides its message, the MIME type and the file of a download that
 * could not be imported; both are fixed at construction.
 */
package com.ixrovel.android.library.services;

import java.io.File;

/** A downloaded file the library can't take, with its type. */
public class ImportFailedException extends Exception {
    private final String mimetype;
    private final File bookFile;

    public ImportFailedException(String message, String mimetype, File bookFile) {
        super(message);
        this.mimetype = mimetype;
        this.bookFile = bookFile;
    }

    public String getMimetype() {
        return mimetype;
    }

    public File getBookFile() {
        return bookFile;
    }
}
