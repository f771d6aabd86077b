/*
 * Receives the result of one book download. It first removes the download's history entry, keyed
 * by the query part of the URI. It then posts a success message with the book's title to the
 * service's handler, or shows the download error when the book is null.
 */
package app.library.task;

import android.net.Uri;

import app.downloads.DownloadHistory;
import app.functions.ResultCallback;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.services.DownloadBooksServices;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.Objects;

public final class BookDownloadCallback implements ResultCallback<BookInfos> {
    public final DownloadBooksServices service;
    public final DownloadHistory store;
    public final Uri uri;

    public BookDownloadCallback(DownloadBooksServices service, DownloadHistory store, Uri uri) {
        this.service = service;
        this.store = store;
        this.uri = uri;
    }

    @Override
    public final void accept(BookInfos book) {
        Objects.requireNonNull(service);
        // The entry is removed before the outcome is checked, so failed downloads are cleared from
        // the history as well.
        store.remove(uri.getQuery());
        if (book != null) {
            String successfulMessage = service.getString(R.string.successful_book_download, book.getTitle());
            service.handler.post(new ShowMessageRunnable(service, successfulMessage));
            return;
        }
        service.showMessage(R.string.downloading_error);
    }
}
