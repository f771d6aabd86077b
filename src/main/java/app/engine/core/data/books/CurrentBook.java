package app.engine.core.data.books;

import java.io.File;

/** The book whose file a fulfilment replaces. */
public class CurrentBook {
    /**
     * Fixed at construction; the file never changes through this object.
     */
    private final File file;

    public CurrentBook(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
