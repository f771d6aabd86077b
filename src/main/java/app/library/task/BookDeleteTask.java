/*
 * Connects the generic document-deletion action to books. runDelete starts a BookDeleter on the
 * dialog host with the request and the removal callback. The other overrides give the book
 * document type, the localized confirmation text and the plural name.
 */
package app.library.task;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import app.functions.ResultCallback;
import app.startup.ui.DialogHost;

import java.util.Collection;

/**
 * Removal task
 *
 */
public class BookDeleteTask extends DocumentAction<BookInfos> {
    public BookDeleteTask(DialogHost view, Runnable callback, ResultCallback<DeleteRequest<BookInfos>> onDocumentsRemoved) {
        super(view, callback, onDocumentsRemoved);
    }

    @Override
    public void runDelete(DeleteRequest<BookInfos> request) {
        BookDeleter task = new BookDeleter(this.onDocumentsRemoved, request);
        task.start(this.host);
    }

    @Override
    public String getConfirmMessage(Collection<BookInfos> documents) {
        // The count goes in as a decimal string; two selected books give the argument "2".
        return context.getString(R.string.delete_books, Integer.toString(documents.size()));
    }

    @Override
    public DocumentType getDocumentType() {
        return DocumentType.BOOK;
    }

    @Override
    public String getPluralName(int count) {
        return context.getResources().getQuantityString(R.plurals.plural_book, count);
    }

}
