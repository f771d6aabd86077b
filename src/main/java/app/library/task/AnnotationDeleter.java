/*
 * Deletes or archives annotations after splitting each batch by visibility. Hidden annotations
 * always go through the inherited DeleteOperation handling. Visible ones are removed directly
 * through the annotation DAO when the request is permanent, and otherwise take the inherited path
 * as well. deleteItems and archiveItems share this split through partitionByVisibility, and
 * getStorage points the base class at the library's annotation repository.
 */
package app.library.task;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.collect.MultiMap;
import app.core.collect.MultiMaps;
import app.model.data.library.dao.AnnotationDao;
import app.core.repository.DocumentRepository;
import app.functions.ResultCallback;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.Collection;

public class AnnotationDeleter extends DeleteOperation<Annotation> {
    public AnnotationDeleter(ResultCallback<DeleteRequest<Annotation>> callback, DeleteRequest<Annotation> request) {
        super(callback, request);
    }

    @Override
    public void deleteItems(Collection<Annotation> items, DeleteRequest.Options options) {
        // Visible annotations land under TRUE and hidden ones under FALSE; for notes n1, n2 and n3
        // with visibility true, false and true, TRUE holds n1 and n3 and FALSE holds n2.
        MultiMap<Boolean, Annotation> byManaged = partitionByVisibility(items);
        Collection<Annotation> visibleAnnotations = byManaged.get(Boolean.TRUE);
        Collection<Annotation> otherAnnotations = byManaged.get(Boolean.FALSE);
        // Permanence is read from the request held by the operation, not from the options
        // argument, so both overrides decide the same way for one request.
        if (request.isPermanent()) {
            removeAnnotations(visibleAnnotations);
        } else {
            super.deleteItems(visibleAnnotations, options);
        }
        // Hidden annotations take the inherited path even in a permanent request, and only after
        // the visible ones have been handled.
        super.deleteItems(otherAnnotations, options);
    }

    @Override
    public void archiveItems(Collection<Annotation> items, DeleteRequest.Options options) {
        MultiMap<Boolean, Annotation> byManaged = partitionByVisibility(items);
        Collection<Annotation> visibleAnnotations = byManaged.get(Boolean.TRUE);
        Collection<Annotation> otherAnnotations = byManaged.get(Boolean.FALSE);
        // Same split and decision as deleteItems, except that non-permanent visible annotations
        // are archived instead of deleted.
        if (request.isPermanent()) {
            removeAnnotations(visibleAnnotations);
        } else {
            super.archiveItems(visibleAnnotations, options);
        }
        super.archiveItems(otherAnnotations, options);
    }

    /**
     * For each annotation the DAO removal runs first, then the inherited per-item deletion. The
     * cast requires the annotation repository to be an AnnotationDao, or a ClassCastException is
     * thrown.
     */
    public final void removeAnnotations(Collection<Annotation> items) {
        for (Annotation annotation : items) {
            ((AnnotationDao) library.getAnnotationRepository()).removeAnnotation(annotation);
            deleteItem(annotation);
        }
    }

    @NonNull
    public final MultiMap<Boolean, Annotation> partitionByVisibility(Collection<Annotation> items) {
        // A new map is built on every call, so each batch is split on its own and no state is kept
        // between calls.
        MultiMap<Boolean, Annotation> byManaged = MultiMaps.create();
        for (Annotation annotation : items) {
            byManaged.put(annotation.isVisible(), annotation);
        }
        return byManaged;
    }

    @Override
    public DocumentRepository getStorage() {
        return library.getAnnotationRepository();
    }

    @Override
    public DocumentType getDocumentType() {
        return DocumentType.ANNOTATION;
    }

    @Override
    public String getDeletingMessage(Context c, int n) {
        return c.getString(R.string.deleting_annotations, Integer.toString(n));
    }

    @Override
    public String getRemovedMessage(Context c, int n) {
        return c.getString(R.string.annotations_removed, Integer.toString(n));
    }
}
