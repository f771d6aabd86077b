/*
 * Base of the home screen sections. The subclass's mode chooses the layout, and a horizontal list
 * holds the books. Subclasses load the data and create the thumbnail adapter that fills
 * booksAdapter; onDataChanged, when set, runs after a load.
 */
package app.reader.ui.home;

import app.reader.ui.library.books.adapter.BookListAdapter;
import app.reader.ui.thumbnails.BookThumbnailAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.home.HomeGalleryMode;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** A home screen section: a row of book thumbnails under its title. */
public abstract class HomeSectionFragment extends Fragment {
    public RecyclerView recyclerView;
    public BookListAdapter booksAdapter;
    public Runnable onDataChanged;

    public abstract HomeGalleryMode getMode();

    public abstract boolean showsTitle();

    public abstract void loadData();

    public abstract BookThumbnailAdapter createThumbnailAdapter(HomeActivity activity);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getMode().layout, container, false);
        // The title uses GONE when hidden, so it takes no space.
        view.findViewById(R.id.section_title).setVisibility(showsTitle() ? View.VISIBLE : View.GONE);
        recyclerView = view.findViewById(R.id.section_books);
        // A horizontal linear layout makes the books scroll sideways in one row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        return view;
    }

    public int getBookCount() {
        // Reports zero while no adapter is set.
        return booksAdapter != null ? booksAdapter.getItemCount() : 0;
    }
}
