/*
 * Lists library books as rows of cover and title, with a progress label shown only through
 * ProgressPayload updates. The adapter keeps its own list, replaced whole by setBooks; the Handler
 * supplies the row layout and opens a tapped book, while a long press starts the book's details
 * screen.
 */
package app.reader.ui.library.books.adapter;

import app.covers.CoverStore;
import app.reader.ui.library.payload.ProgressPayload;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.DocumentInfosActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Books with cover and title; a tap opens the book, a long press its details page. */
public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookHolder> {
    public final Handler handler;
    /**
     * Filled only by setBooks; the caller's list is copied, so later changes to it don't reach the
     * adapter.
     */
    private final List<BookInfos> books = new ArrayList<>();

    public interface Handler {
        int getBookItemLayout();

        void openDocument(BookInfos book);

        void onItemUpdated(int bookId);
    }

    public static class BookHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView title;
        public final TextView progress;

        public BookHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.book_cover);
            title = view.findViewById(R.id.book_title);
            progress = view.findViewById(R.id.book_progress);
        }
    }

    public BookListAdapter(Handler handler) {
        this.handler = handler;
    }

    public void setBooks(List<BookInfos> list) {
        books.clear();
        books.addAll(list);
        // A full refresh, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    /**
     * Matches on id, not object identity, so a fresh BookInfos for a listed book still finds its
     * row; gives -1 when absent.
     */
    public int indexOf(BookInfos book) {
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).id == book.id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookHolder(LayoutInflater.from(parent.getContext()).inflate(handler.getBookItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BookHolder holder, int position, @NonNull List<Object> payloads) {
        for (Object payload : payloads) {
            if (payload instanceof ProgressPayload) {
                holder.progress.setVisibility(View.VISIBLE);
                holder.progress.setText(holder.itemView.getContext().getString(R.string.percent, ((ProgressPayload) payload).progress));
                return;
            }
        }
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BookHolder holder, int position) {
        BookInfos book = books.get(position);
        holder.title.setText(book.getDisplayName());
        // Hides a label a recycled row may still show from an earlier progress update.
        holder.progress.setVisibility(View.GONE);
        File cover = CoverStore.INSTANCE.coverFile(book);
        // Without a cover file the placeholder drawable is set, which also replaces any cover left
        // in a recycled view.
        if (cover.exists()) {
            Glide.with(holder.cover).load(cover).into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.no_cover_theme_light);
        }
        holder.itemView.setOnClickListener(view -> handler.openDocument(book));
        holder.itemView.setOnLongClickListener(view -> {
            view.getContext().startActivity(DocumentInfosActivity.createIntent(view.getContext(), book));
            // Returning true consumes the long press so the click listener doesn't also fire.
            return true;
        });
    }
}
