/*
 * Stores each book's cover as a PNG named by the book id under a covers folder in the metadata
 * path, through one shared instance.
 */
package app.covers;

import app.core.metadata.storage.MetadataStorage;

import com.hw.cookie.ebookreader.model.BookInfos;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Library covers, kept as files in the metadata folder. */
public class CoverStore {
    public static final CoverStore INSTANCE = new CoverStore();

    public File coverFile(BookInfos book) {
        // Book 42 maps to <metadataPath>/covers/42.png.
        return new File(new File(MetadataStorage.metadataPath, "covers"), book.id + ".png");
    }

    public void saveCover(BookInfos book, Bitmap cover) {
        File file = coverFile(book);
        // Creates the covers folder on the first save. A write failure surfaces as an
        // IllegalStateException that names the file.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            cover.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("Cover not saved: " + file, e);
        }
    }
}
