/*
 * Sizes each book cover to a fixed height with a two-thirds-wide portrait box. All other binding
 * is left to the book list adapter.
 */
package app.reader.ui.thumbnails;

import app.reader.ui.library.books.adapter.BookListAdapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/** Books as thumbnails of a given height, in a row. */
public class BookThumbnailAdapter extends BookListAdapter {
    public final int height;

    public BookThumbnailAdapter(Handler handler, int height) {
        super(handler);
        this.height = height;
    }

    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BookHolder holder = super.onCreateViewHolder(parent, viewType);
        ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
        params.height = height;
        // Integer arithmetic truncates: a height of 300 gives a width of 200, and 301 gives 602 /
        // 3 = 200.
        params.width = height * 2 / 3;
        holder.cover.setLayoutParams(params);
        return holder;
    }
}
