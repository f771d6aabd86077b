/*
 * Gathers what tagging needs: the tag DAO and the link DAO, the book and annotation DAOs, a
 * metadata storage, and a name-to-integer map. All are fixed at construction. The service keeps
 * the caller's map object itself, not a copy, so changes the caller makes to that map are seen
 * here.
 */
package app.model.data.tags.service;

import app.core.metadata.storage.MetadataStorage;
import app.model.data.library.dao.AnnotationDao;
import app.model.data.library.dao.BookDao;
import app.model.data.tags.dao.TagDao;
import app.model.data.tags.dao.TagLinkDao;

import java.util.Map;

/** Tags books and notes. */
public class TagService {
    public final TagLinkDao tagLinkDao;
    public final BookDao bookDao;
    public final AnnotationDao annotationDao;
    public final TagDao tagDao;
    public final MetadataStorage metadataStorage;
    public final Map<String, Integer> lookupIndex;

    public TagService(TagLinkDao tagLinkDao, BookDao bookDao, AnnotationDao annotationDao, TagDao tagDao, MetadataStorage metadataStorage, Map<String, Integer> lookupIndex) {
        this.tagLinkDao = tagLinkDao;
        this.bookDao = bookDao;
        this.annotationDao = annotationDao;
        this.tagDao = tagDao;
        this.metadataStorage = metadataStorage;
        this.lookupIndex = lookupIndex;
    }
}
