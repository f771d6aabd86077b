/*
 * Handles a failed licence load by showing the licence-error text with the error's message. show
 * writes any text into the details view's DRM account line and makes that line's area and
 * separator visible, and BookInfosLoadSuccess reuses it.
 */
package app.core.ui.details;

import app.core.ui.utils.ThemeUtils;
import app.library.bookinfos.BookInfosDetailsView;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import io.reactivex.rxjava3.functions.Consumer;

/** Says on the page why the LCP licence could not be read. */
public class BookInfosLoadError implements Consumer<Throwable> {
    public final BookInfosDetailsView view;

    public BookInfosLoadError(BookInfosDetailsView view) {
        this.view = view;
    }

    @Override
    public void accept(Throwable error) {
        // String.valueOf turns a missing message into the text "null", never a crash.
        show(view, view.drmAccount.getContext().getString(R.string.lcp_licence_error, String.valueOf(error.getMessage())));
    }

    public static void show(BookInfosDetailsView view, String text) {
        view.drmAccount.setText(text);
        ThemeUtils.setVisible(view.drmAccountArea);
        ThemeUtils.setVisible(view.drmAccountSeparator);
    }
}
