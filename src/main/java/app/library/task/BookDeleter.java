/*
 * Deletes book records through the library's book repository. When the request asks for files to
 * be deleted, it also removes each book's cached cover. The deleting and removed messages take the
 * count as a string.
 */
package app.library.task;

import android.content.Context;
import android.util.Log;

import app.core.repository.DocumentRepository;
import app.files.FileDeleter;
import app.functions.ResultCallback;
import app.io.AppDirectories;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.File;

public class BookDeleter extends DeleteOperation<BookInfos> {
    public BookDeleter(ResultCallback<DeleteRequest<BookInfos>> callback, DeleteRequest<BookInfos> request) {
        super(callback, request);
    }

    @Override
    public String getDeletingMessage(Context c, int n) {
        return c.getString(R.string.deleting_books, Integer.toString(n));
    }

    @Override
    public String getRemovedMessage(Context c, int n) {
        return c.getString(R.string.books_removed, Integer.toString(n));
    }

    @Override
    public DocumentRepository<BookInfos> getStorage() {
        return library.getBookRepository();
    }

    @Override
    public DocumentType getDocumentType() {
        return DocumentType.BOOK;
    }

    @Override
    public void deleteItem(BookInfos item) {
        // The inherited deletion runs first, so the record is handled even if removing the cover
        // fails afterwards.
        super.deleteItem(item);
        if (request.options.deleteFiles) {
            try {
                File bookFile = item.getFile();
                // The book's absolute path is nested under the cover cache directory; a book at
                // /a/b.epub maps to coverCacheDir/a/b.epub.
                File cover = new File(AppDirectories.coverCacheDir, bookFile.getAbsolutePath());
                FileDeleter.delete(cover);
            } catch (Exception e) {
                Log.e("BookCoverUtil", e.getMessage(), e);
            }
        }
    }
}
