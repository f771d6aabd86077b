/*
 * Builds a BookInfos record for a book file. readInfos first hands LCP licence files to the LCP
 * plugin and reads the book it fulfils instead. Otherwise it fills in file details and takes a
 * title from the file name. For EPUB files, readEpub then overwrites these from the container's
 * OPF package and records the DRM it detects, reporting any failure as a DRMException.
 */
package app.core.main.startup.library;

import app.core.main.startup.library.config.LibraryConfig;
import app.main.drm.DrmPlugin;
import app.main.json.LicenseParser;
import app.model.core.files.FileStore;
import app.model.data.filetypes.FileTypeRegistry;

import com.google.gson.JsonObject;
import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.bookari.Mimetypes;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.OffsetDateTime;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

/** Reads a book file's title, author and language (EPUB OPF), else its name. */
public class BookImporter {
    public final BookariApplication application;
    public final LibraryConfig config;
    public final FileTypeRegistry fileTypes;
    public final FileStore fileStore;

    public BookImporter(BookariApplication application, LibraryConfig config, FileTypeRegistry fileTypes, FileStore fileStore) {
        this.application = application;
        this.config = config;
        this.fileTypes = fileTypes;
        this.fileStore = fileStore;
    }

    public boolean isSupported(String mimetype) {
        // Synchronised on the shared type map, so the lookup does not overlap other code locking
        // it; a null mimetype is never supported.
        synchronized (FileTypeRegistry.types) {
            return mimetype != null && FileTypeRegistry.types.containsKey(mimetype);
        }
    }

    public BookInfos readInfos(File file, boolean withCover) throws DRMException {
        DrmPlugin lcp = application.library.serviceRegistry.get(DRM.LCP);
        if (Mimetypes.fromFileName(file.getName()) == Mimetypes.LCPL && lcp != null && lcp.canHandle(file)) {
            // Recursive: the fulfilled file is read again, so its own type decides how it is
            // handled.
            return readInfos(lcp.fulfill(file, null).file, withCover);
        }
        BookInfos book = new BookInfos();
        book.fileName = file.getName();
        book.folder = file.getParent();
        book.size = file.length();
        book.created = System.currentTimeMillis();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is cut, so "my.book.epub" gives "my.book", and a name with only
        // a leading dot, such as ".epub", keeps the whole name.
        book.title = dot > 0 ? name.substring(0, dot) : name;
        if (Mimetypes.fromFileName(name) == Mimetypes.EPUB) {
            readEpub(file, book);
        }
        return book;
    }

    private static void readEpub(File file, BookInfos book) throws DRMException {
        try (ZipFile zip = new ZipFile(file)) {
            // An LCP licence inside the EPUB marks it LCP; a rights end date makes the book
            // returnable, with that ISO offset date-time stored as epoch milliseconds.
            if (zip.getEntry("META-INF/license.lcpl") != null) {
                book.drm = DRM.LCP.id;
                JsonObject rights = LicenseParser.fromBook(file).json.getAsJsonObject("rights");
                if (rights != null && rights.has("end")) {
                    book.returnable = true;
                    book.expirationDate = OffsetDateTime.parse(rights.get("end").getAsString()).toInstant().toEpochMilli();
                }
            } else if (zip.getEntry("META-INF/rights.xml") != null) {
                book.drm = DRM.ADOBE.id;
            }
            // The first rootfile element in container.xml, in any namespace, gives the OPF path;
            // if there is none, the null pointer is caught below.
            Element rootFile = (Element) parse(zip, zip.getEntry("META-INF/container.xml")).getElementsByTagNameNS("*", "rootfile").item(0);
            Document opf = parse(zip, zip.getEntry(rootFile.getAttribute("full-path")));
            String title = text(opf, "title");
            if (title != null) {
                book.title = title;
            }
            // The title is replaced only when present; author, identifier and language are set
            // even when the OPF lacks them, as null.
            book.author = text(opf, "creator");
            book.isbn = text(opf, "identifier");
            book.setMetadata(TypeMetadata.LANGUAGE, text(opf, "language"));
        } catch (Exception e) {
            // Wraps every failure, including XML and licence parsing, as a DRMException tagged
            // with the DRM looked up by book.drm in DRM.values().
            throw new DRMException(e, DRMErrorType.FULFILL_FAILED_TO_OPEN_LICENSE_FILE, DRM.values()[book.drm]);
        }
    }

    private static Document parse(ZipFile zip, ZipEntry entry) throws Exception {
        if (entry == null) {
            throw new IOException("Missing entry");
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getElementsByTagNameNS lookups to match elements.
        factory.setNamespaceAware(true);
        try (InputStream in = zip.getInputStream(entry)) {
            return factory.newDocumentBuilder().parse(in);
        }
    }

    private static String text(Document opf, String dublinCoreName) {
        NodeList nodes = opf.getElementsByTagNameNS("http://purl.org/dc/elements/1.1/", dublinCoreName);
        // Takes the first Dublin Core element of that name, trimmed, or null when there is none.
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : null;
    }
}
