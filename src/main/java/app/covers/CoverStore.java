package app.covers;

import app.core.metadata.storage.MetadataStorage;

import com.hw.cookie.ebookreader.model.BookInfos;

import java.io.File;

/**
 * The covers of the library's books, kept as files in the metadata folder.
 */
public class CoverStore {
    public static final CoverStore INSTANCE = new CoverStore();

    /** Where the book's cover is kept, whether it exists yet or not. */
    public File coverFile(BookInfos book) {
        return new File(new File(MetadataStorage.metadataPath, "covers"), book.id + ".png");
    }
}
