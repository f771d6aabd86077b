/*
 * Connects the generic document-deletion action to annotations. When a delete is confirmed,
 * runDelete hands the request and the removal callback to an AnnotationDeleter started on the
 * dialog host. The other overrides supply the annotation document type, the localized confirmation
 * text and the plural name, with the count passed as a decimal string.
 */
package app.library.task;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import app.functions.ResultCallback;
import app.startup.ui.DialogHost;

import java.util.Collection;

/**
 * Removal task
 *
 */
public class AnnotationDeleteTask extends DocumentAction<Annotation> {

    /**
     * Whether the most recent request given to runDelete was permanent; each call overwrites it,
     * and it is false before the first call.
     */
    public boolean reloadRequired;

    public AnnotationDeleteTask(DialogHost view, Runnable callback, ResultCallback<DeleteRequest<Annotation>> onDocumentsRemoved) {
        super(view, callback, onDocumentsRemoved);
    }

    @Override
    public void runDelete(DeleteRequest<Annotation> request) {
        this.reloadRequired = request.isPermanent();
        AnnotationDeleter task = new AnnotationDeleter(this.onDocumentsRemoved, request);
        task.start(this.host);
    }

    @Override
    public String getConfirmMessage(Collection<Annotation> documents) {
        // The count goes in as text, so the resource must take a string argument; for three
        // selected annotations the argument is "3".
        return context.getString(R.string.delete_annotations, Integer.toString(documents.size()));
    }

    @Override
    public DocumentType getDocumentType() {
        return DocumentType.ANNOTATION;
    }

    @Override
    public String getPluralName(int count) {
        return context.getResources().getQuantityString(R.plurals.plural_annotation, count);
    }
}
