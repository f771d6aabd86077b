/*
 * Holds the progress DAO and an annotation manager, both given at construction and never changed;
 * it keeps no other state.
 */
package app.model.data.progress.service;

import app.model.data.library.manager.AnnotationManager;
import app.model.data.progress.dao.ProgressDao;

/** Keeps how far each book was read. */
public class ProgressService {
    public final ProgressDao dao;
    public final AnnotationManager annotationManager;

    public ProgressService(ProgressDao dao, AnnotationManager annotationManager) {
        this.dao = dao;
        this.annotationManager = annotationManager;
    }
}
