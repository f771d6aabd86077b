/*
 * Deletes an annotation under a given sync delete mode, optionally with its files.
 */
package app.engine.core.data.annotations;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.synchro.model.DeleteMode;

public interface AnnotationStore {
    void delete(Annotation annotation, DeleteMode mode, boolean withFiles);
}
