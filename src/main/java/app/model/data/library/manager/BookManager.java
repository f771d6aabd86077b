/*
 * Bundles the book DAO, held in two fields, with the content DAO, the annotation manager and the
 * tag service; this manager and AnnotationManager each reference the other.
 */
package app.model.data.library.manager;

import app.model.data.library.dao.BookDao;
import app.model.data.library.dao.ContentDao;
import app.model.data.synchro.manager.SyncableManager;
import app.model.data.tags.service.TagService;

/** The library's books, with their contents, notes and tags. */
public class BookManager extends SyncableManager {
    public BookDao dao;
    public BookDao dataSource;
    public ContentDao contentDao;
    public AnnotationManager annotationManager;
    public TagService tagService;
}
