/*
 * Specialises the generic filter panel for books, with one row per category (books, authors) shown
 * first. In the book category the generic rows follow. In the author category the panel lists each
 * distinct author of the host's current items that matches the search, and tapping one shows only
 * that author's books. currentFilter and author keep the chosen category and author across
 * rebuilds. When the attached context is a FilterListener, it is told of each category change.
 */
package com.ixrovel.android.library.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.core.android.library.ui.adapters.BookAdapter;
import app.model.core.filters.base.ItemFilter;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.android.library.model.Origin;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.library.filter.BookFilterCategory;
import com.ixrovel.library.filter.BookStockCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/** The library's filter panel. */
public class FilterBookFragment extends FilterFragment<BookInfos, BookFilterCategory> {
    public BookFilterCategory currentFilter = BookFilterCategory.BOOK;
    public BookAdapter.FilterListener filterListener;
    /**
     * The author last tapped, drawn bold on the next rebuild; refresh clears it.
     */
    public String author;

    public static class AuthorFilter implements ItemFilter {
        public final String title;
        public final String author;

        public AuthorFilter(String title, String author) {
            this.title = title;
            this.author = author;
        }

        @Override
        public String getTitle() {
            return title;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BookAdapter.FilterListener) {
            filterListener = (BookAdapter.FilterListener) context;
        }
    }

    @Override
    public List<ACollection> getStockCollections() {
        // The shared stock collection is offered only with a valid cloud subscription; while host
        // is still null the list is empty.
        if (host == null || !host.getCloudPrefs().hasValidSubscription()) {
            return Collections.emptyList();
        }
        BookStockCollection shared = BookStockCollection.COLLECTION_SHARED;
        return Collections.singletonList(new ACollection(shared.id, getString(shared.titleId), null));
    }

    public void refresh(BookFilterCategory filter, Origin origin) {
        currentFilter = filter;
        author = null;
        // Reapplies the current filterType rather than a new one, so the host's items and the
        // panel are redrawn with the given origin.
        setFilterType(filterType, origin);
    }

    public void setCategory(BookFilterCategory category) {
        currentFilter = category;
        if (filterListener != null) {
            // The second argument is true only for the book category.
            filterListener.onFilterSelected(category.name(), category == BookFilterCategory.BOOK);
        }
        rebuildList();
    }

    @Override
    protected void addEntries(String search) {
        for (BookFilterCategory category : BookFilterCategory.values()) {
            // Every category gets a row: BOOK takes the books id and any other category takes the
            // authors id.
            addEntry(category == BookFilterCategory.BOOK ? R.id.filter_books : R.id.filter_authors, getString(category.getTitleId()),
                    category == currentFilter, () -> setCategory(category));
        }
        if (currentFilter == BookFilterCategory.BOOK) {
            super.addEntries(search);
            return;
        }
        // Case-insensitive ordering both sorts the names and merges those that differ only in
        // case: "Le Guin" and "le guin" give one row, spelt as first added.
        TreeSet<String> authors = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (BookInfos book : new ArrayList<>(host.adapter.items)) {
            // search arrives trimmed and lower-cased from rebuildList, so only the author is
            // lowered here; books without an author are skipped, and an empty search matches every
            // author.
            if (book.author != null && book.author.toLowerCase(Locale.getDefault()).contains(search)) {
                authors.add(book.author);
            }
        }
        for (String name : authors) {
            // A tap stores the name so the next rebuild marks it, filters the host to books whose
            // author equals it ignoring case, and closes the navigation panel.
            addEntry(View.NO_ID, name, name.equals(author), () -> {
                author = name;
                // The title is the authors label, a slash and the name, e.g. "Authors/Le Guin".
                host.showFilteredItems(new AuthorFilter(getString(R.string.authors) + "/" + name, name),
                        (book, filter) -> filter.author.equalsIgnoreCase(book.author));
                host.navigationPanel.close();
            });
        }
    }
}
