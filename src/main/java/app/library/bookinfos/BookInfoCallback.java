/*
 * Reacts to metadata edits on one document. A changed detail is passed to the DocumentHandler,
 * which applies it to the document. A tag change redraws the optional tags view through the
 * presenter and then saves the document through the presenter's repository. Refresh requests are
 * ignored.
 */
package app.library.bookinfos;

import android.widget.TextView;

import app.metadata.editor.DocumentChangeListener;
import lib.common.document.Document;
import lib.common.metadata.Metadata;
import lib.common.repository.DocumentHandler;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.List;

public class BookInfoCallback implements DocumentChangeListener {

    public final BookInfoPresenter presenter;
    public final DocumentHandler documentLoader;
    public final Document document;
    public final TextView tagsView;

    public BookInfoCallback(final BookInfoPresenter presenter, DocumentHandler documentLoader, Document document, TextView tagsView) {
        this.presenter = presenter;
        this.documentLoader = documentLoader;
        this.document = document;
        this.tagsView = tagsView;
    }

    @Override
    public void onRefresh() {
        // nothing
    }

    @Override
    public void onDocumentChanged(Metadata detail) {
        documentLoader.applyMetadata(detail, document);
    }

    @Override
    public void onTagsChanged(List<Metadata> oldTags, List<Metadata> newTags) {
        if (tagsView != null) {
            // The tags view is refreshed from the COLLECTION metadata with the arrange label, not
            // from TAG.
            presenter.setCollectionLabel(tagsView, true, document.getMetadataLabel(TypeMetadata.COLLECTION), R.string.arrange_label);
        }
        // The save runs whether or not a tags view exists, so the change is stored even when
        // nothing is on screen.
        presenter.repository.update(document);
    }
}
