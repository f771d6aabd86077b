/*
 * Cycles the reader's pagination on each toolbar click. It picks the next entry of the list,
 * updates the button icon, and then tells the listener, which must be set before the first click.
 */
package app.reader.overlay;

import android.content.Context;
import android.view.View;

import com.ixrovel.android.library.view.Toolbar;
import com.ixrovel.android.reader.views.Pagination;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.Arrays;
import java.util.List;

/** The toolbar's pagination button: each click applies the book's next pagination. */
public class PaginationController {
    public interface PaginationListener {
        void onPaginationChanged(Pagination pagination);
    }

    public final Context context;
    public final Toolbar toolbar;
    public PaginationListener listener;
    public List<Pagination> paginations = Arrays.asList(Pagination.Horizontal, Pagination.Vertical);
    public Pagination currentPagination = Pagination.Horizontal;

    public PaginationController(Context context, Toolbar toolbar) {
        this.context = context;
        this.toolbar = toolbar;
    }

    public void onPaginationClicked(View button) {
        // Wraps around the list. With two entries, Horizontal (index 0) goes to 1, and Vertical
        // (index 1) goes to (1+1)%2 = 0. A current value that is not in the list gives indexOf -1,
        // so the first entry is picked.
        currentPagination = paginations.get((paginations.indexOf(currentPagination) + 1) % paginations.size());
        toolbar.setButtonDrawable(R.id.epub3_pagination, currentPagination.drawable);
        listener.onPaginationChanged(currentPagination);
    }
}
