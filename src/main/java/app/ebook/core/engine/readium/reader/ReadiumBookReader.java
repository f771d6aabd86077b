/*
 * Wraps a book file opened through a Readium SDK Package. open builds the package and clears
 * closed, and getRenditionInfo returns null until then. A "pre-paginated" rendition layout makes
 * the book non-reflowable and style-locked, and resolveLocation maps a requested location onto the
 * spine.
 */
package app.ebook.core.engine.readium.reader;

import com.hw.cookie.ebookreader.engine.BookReader;

import org.readium.sdk.android.Package;
import org.readium.sdk.android.SpineItem;

import java.io.File;
import java.io.IOException;

/** A book opened with the Readium SDK: its package and documents' paths. */
public class ReadiumBookReader extends BookReader {
    /**
     * Starts true so getRenditionInfo returns null before open.
     */
    public boolean closed = true;
    public Package bookPackage;
    private final RenditionInfo renditionInfo = new RenditionInfo();

    public ReadiumBookReader(File file) {
        super(file);
    }

    @Override
    public void open() throws IOException {
        bookPackage = new Package(file);
        closed = false;
    }

    public RenditionInfo getRenditionInfo() {
        return closed ? null : renditionInfo;
    }

    @Override
    public boolean isReflowable() {
        // Needs open first: bookPackage is null until then.
        return !renditionInfo.isFixedLayout(bookPackage);
    }

    public boolean isStyleLocked() {
        return renditionInfo.isFixedLayout(bookPackage);
    }

    @Override
    public String resolveLocation(String location) {
        for (SpineItem item : bookPackage.getSpineItems()) {
            if (item.getHref().equals(location)) {
                return location;
            }
        }
        // "sommaire" is tried only after no spine href matched, and maps to the navigation
        // document when the package has one.
        if ("sommaire".equals(location) && bookPackage.getNavHref() != null) {
            return bookPackage.getNavHref();
        }
        // Any other location falls back to the first spine item, or null for an empty spine.
        return bookPackage.getSpineItems().isEmpty() ? null : bookPackage.getSpineItems().get(0).getHref();
    }
}
