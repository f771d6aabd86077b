/*
 * For each book with no cover file and a file name that marks it as EPUB, opens the book as a zip
 * and follows META-INF/container.xml to the package document. It picks the cover image named there
 * and saves that image as a PNG at the cover path. run counts the books written and passes the
 * total to onDone once, after the loop, even when the total is 0.
 */
package app.core.android.prefs.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.covers.CoverStore;
import app.util2.AppUtils;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.bookari.Mimetypes;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;

import io.reactivex.rxjava3.functions.Consumer;

import timber.log.Timber;

/** Writes missing EPUB covers from the image their package names as the cover. */
public class GenerateCoversTask implements Runnable {
    public final List<BookInfos> books;
    public final Consumer<Integer> onDone;

    public GenerateCoversTask(List<BookInfos> books, Consumer<Integer> onDone) {
        this.books = books;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        int count = 0;
        for (BookInfos book : books) {
            File cover = CoverStore.INSTANCE.coverFile(book);
            if (cover.exists() || Mimetypes.fromFileName(book.fileName) != Mimetypes.EPUB) {
                continue;
            }
            try {
                if (writeCover(book.getFile(), cover)) {
                    count++;
                }
            } catch (Exception e) {
                Timber.w(e, "No cover for %s", book);
            }
        }
        AppUtils.acceptSafely(onDone, count);
    }

    private static boolean writeCover(File epub, File cover) throws Exception {
        try (ZipFile zip = new ZipFile(epub)) {
            // Only the first rootfile element is used; when there is none, the exception that
            // follows is caught and logged in run.
            Element rootFile = (Element) parse(zip, "META-INF/container.xml").getElementsByTagNameNS("*", "rootfile").item(0);
            String opfPath = rootFile.getAttribute("full-path");
            String href = coverHref(parse(zip, opfPath));
            if (href == null) {
                return false;
            }
            // Hrefs are relative to the package document's folder. With full-path
            // OEBPS/content.opf and href images/cover.jpg, the entry looked up is
            // OEBPS/images/cover.jpg, while a package at the zip root gives an empty base.
            String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
            ZipEntry image = zip.getEntry(base + href);
            if (image == null) {
                return false;
            }
            byte[] bytes;
            try (InputStream in = zip.getInputStream(image)) {
                bytes = IOUtils.toByteArray(in);
            }
            // decodeByteArray returns null for bytes it cannot decode; no file is then written and
            // the book is not counted.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                return false;
            }
            File folder = cover.getParentFile();
            // A missing folder is created first; if that fails, the IOException reaches the catch
            // in run.
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("Can't create " + folder);
            }
            try (OutputStream out = new FileOutputStream(cover)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * First tries a manifest item whose properties contain cover-image, then the item whose id
     * equals the content of a meta named cover, and returns null if neither exists. When there are
     * several cover metas, the content of the last one is used.
     */
    private static String coverHref(Document opf) {
        NodeList items = opf.getElementsByTagNameNS("*", "item");
        String coverId = null;
        NodeList metas = opf.getElementsByTagNameNS("*", "meta");
        for (int i = 0; i < metas.getLength(); i++) {
            Element meta = (Element) metas.item(i);
            if ("cover".equals(meta.getAttribute("name"))) {
                coverId = meta.getAttribute("content");
            }
        }
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            if (item.getAttribute("properties").contains("cover-image")) {
                return item.getAttribute("href");
            }
        }
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            if (item.getAttribute("id").equals(coverId)) {
                return item.getAttribute("href");
            }
        }
        return null;
    }

    private static Document parse(ZipFile zip, String path) throws Exception {
        ZipEntry entry = zip.getEntry(path);
        if (entry == null) {
            throw new IOException("Missing " + path);
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets getElementsByTagNameNS with "*" match these elements whatever
        // namespace they are in.
        factory.setNamespaceAware(true);
        try (InputStream in = zip.getInputStream(entry)) {
            return factory.newDocumentBuilder().parse(in);
        }
    }
}
