/*
 * Pairs a ProgressService with an AnnotationManager; both references are given at construction and
 * never change.
 */
package app.model.data.progress.service;

import app.model.data.library.manager.AnnotationManager;

public class ProgressManager {
    public final ProgressService service;
    public final AnnotationManager annotationManager;

    public ProgressManager(ProgressService service, AnnotationManager annotationManager) {
        this.service = service;
        this.annotationManager = annotationManager;
    }
}
