/*
 * Holds one book's stored fields and derives what the library needs from them: the file on disk, a
 * display name and an identifier with fallbacks, a mime type, the DRM scheme, and loan and reading
 * state. The file comes from joining folder and fileName, which setFilePath splits back apart.
 * Language and publisher come from Document's metadata lookup keyed by TypeMetadata. Whether a
 * cover exists is asked of CoverStore.
 */
package com.hw.cookie.ebookreader.model;

import app.covers.CoverStore;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.drm.DRM;
import com.ixrovel.bookari.Mimetypes;

import java.io.File;
import java.util.Date;

import lib.common.document.Document;

/** A library book: a row of the document table. */
public class BookInfos extends Document {
    public String author;
    public long size;
    public String fileName;
    public String folder;
    public Long publishingDate;
    public String summary;
    public int nbPages;
    public int lastReadPage;
    public Long lastAdeSync;
    public int protection;
    public String md5;
    public String uuid;
    public int revision;
    public Long expirationDate;
    public String isbn;
    public long created;
    public Long lastAccess;
    public Long lastEdit;
    public int state;
    public boolean hasCopyright;
    public String recommendation;
    public int drm;
    public int readerSdk;
    public String downloadFromBookstoreUrl;
    public String adeptId;
    public String refInStore;
    public String fileIdentifier;
    public String fileMetadata;
    public boolean returnable;
    public String fulfillmentId;
    public String permissions;
    public Integer storeId;
    public String drmAccount;
    public String drmVendor;
    public String drmSecondaryId;
    public String series;
    public int rating;
    public int progress;
    public String price;

    public String getAuthor() {
        return author;
    }

    public String getIdentifier() {
        // Prefers the ISBN, then the uuid, then the file name; a book with no ISBN but with a uuid
        // is identified by its uuid.
        return isbn != null ? isbn : uuid != null ? uuid : fileName;
    }

    public File getFile() {
        return new File(folder, fileName);
    }

    public String getMimeType() {
        Mimetypes type = Mimetypes.fromFileName(fileName);
        // A file name whose extension matches no Mimetypes entry falls back to the generic binary
        // type.
        return type != null ? type.mimetype : "application/octet-stream";
    }

    public String getDisplayName() {
        // An empty title counts as missing, so the file name shows instead.
        return title != null && !title.isEmpty() ? title : fileName;
    }

    @Override
    public String toString() {
        return "BookInfos{" + id + ", " + getDisplayName() + "}";
    }

    @Override
    public DocumentType getType() {
        return DocumentType.BOOK;
    }

    @Override
    public Date getCreationDate() {
        return new Date(created);
    }

    @Override
    public Date getLastAccessDate() {
        return lastAccess != null ? new Date(lastAccess) : null;
    }

    public boolean fileExists() {
        // Checks folder first, because new File(null, name) resolves the bare name against the
        // working directory.
        return folder != null && getFile().exists();
    }

    public Long getFileSize() {
        return size;
    }

    /**
     * Splits a path into the two fields that getFile joins; "/books/a.epub" gives folder "/books"
     * and fileName "a.epub".
     */
    public void setFilePath(String path) {
        File file = new File(path);
        folder = file.getParent();
        fileName = file.getName();
    }

    public String getLanguage() {
        return getMetadataLabel(TypeMetadata.LANGUAGE);
    }

    public String getPublisher() {
        return getMetadataLabel(TypeMetadata.PUBLISHER);
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Maps the stored drm id back to its enum by a linear scan; an id that matches no scheme reads
     * as NONE.
     */
    public DRM getDrmType() {
        for (DRM type : DRM.values()) {
            if (type.id == drm) {
                return type;
            }
        }
        return DRM.NONE;
    }

    public boolean isCoverGenerated() {
        return CoverStore.INSTANCE.coverFile(this).exists();
    }

    public boolean isLoan() {
        // A book is a loan only when it has both the returnable flag and an expiration date.
        return returnable && expirationDate != null;
    }

    public boolean isReturned() {
        // A loan counts as returned once its expiration time, in epoch milliseconds, is now or in
        // the past.
        return isLoan() && expirationDate <= System.currentTimeMillis();
    }

    public boolean isUnread() {
        // A book is unread only when it has never been opened and has no recorded progress.
        return lastAccess == null && progress == 0;
    }
}
