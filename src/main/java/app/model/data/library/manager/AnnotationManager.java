/*
 * Bundles what the library's annotations need: the annotation DAO, referenced by two fields, plus
 * the book manager, a note linker, the synchronizer it listens to, and the tag service.
 */
package app.model.data.library.manager;

import app.core.main.notes.linking.NoteLinker;
import app.core.synchro.Synchronizer;
import app.model.data.library.dao.AnnotationDao;
import app.model.data.synchro.manager.SyncableManager;
import app.model.data.tags.service.TagService;

/** The library's notes, highlights and bookmarks. */
public class AnnotationManager extends SyncableManager implements Synchronizer.Listener {
    public AnnotationDao dao;
    public AnnotationDao dataSource;
    public BookManager bookManager;
    public NoteLinker noteLinker;
    public Synchronizer synchronizer;
    public TagService tagService;
}
