/*
 * Shows the entries of one OPDS feed in a RecyclerView. It gives one row per entry, plus a
 * trailing "more" row while the feed had a next link when the adapter was built. Each position
 * maps to a ViewType whose ordinal is the RecyclerView view type, and onCreateViewHolder turns
 * that ordinal back into a layout and holder. onBindViewHolder fills book rows (texts, cover,
 * action buttons, author/series/publisher click targets) or category rows (title, facet check,
 * summary). Binding a row near the end sets loadingMore and asks the OnLoadMoreListener for the
 * next page; while the flag stays true, no further request is made. The click listeners are public
 * fields that the owner assigns before rows are bound.
 */
package com.ixrovel.android.opds.adapters;

import app.core.model.opds.OpdsFeed;
import app.core.model.opds.OpdsLink;
import app.util2.AppUtils;
import app.core.main.startup.library.BookImporter;
import app.core.ui.opds.holders.BookViewHolder;
import app.core.ui.opds.holders.CategoryViewHolder;
import app.core.ui.opds.holders.MoreViewHolder;
import app.core.ui.opds.loading.ActionButtonBuilder;
import app.core.ui.opds.tags.ItemTag;
import app.core.ui.utils.ThemeUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.opds.model.OpdsEntry;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OpdsFeedRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * In the shown code this changes only the layout used for CATEGORY rows.
     */
    public final boolean purchasesMode;
    public Context context;
    /**
     * Guard against asking for the next page again while a request is pending; onBindViewHolder
     * sets it, and nothing in this class clears it.
     */
    public boolean loadingMore;
    public final OpdsFeed feed;
    public final LayoutInflater inflater;
    public View.OnClickListener itemClickListener;
    /**
     * The application's importer, asked whether EPUB and PDF are supported before download buttons
     * are offered.
     */
    public final BookImporter mimetypeSupport;
    public View.OnClickListener buyButtonListener;
    public View.OnClickListener authorClickListener;
    public View.OnClickListener seriesClickListener;
    public final OnLoadMoreListener loadMoreListener;
    public View.OnClickListener pdfDownloadListener;
    public View.OnClickListener epubDownloadListener;
    public View.OnClickListener linkClickListener;
    /**
     * Taken from the feed's next link at construction; it controls both the extra "more" row and
     * paging requests.
     */
    public boolean hasMore;
    public View.OnClickListener publisherClickListener;

    public interface OnLoadMoreListener {
        void onLoadMore(OpdsFeed feed);
    }

    /**
     * Ordinals are the int view types, and onCreateViewHolder indexes values() with them, so both
     * sides stay in step. getViewType here yields only CATEGORY, BOOK, MORE and FACETGROUP; the
     * other constants are handled by the layout, create and bind switches.
     */
    public enum ViewType {
        CATEGORY,
        BOOK,
        MORE,
        FILTERLINK,
        FACETGROUP,
        SHARED_BOOK,
        CONTACT
    }

    /**
     * context is used for strings and cover loading, while inflaterContext only supplies the
     * LayoutInflater, so rows can be inflated with a different theme.
     */
    public OpdsFeedRecyclerViewAdapter(Context context, Context inflaterContext, OpdsFeed opdsFeed, OnLoadMoreListener onLoadMoreListener, boolean purchasesMode) {
        this.context = context;
        this.loadMoreListener = onLoadMoreListener;
        this.inflater = LayoutInflater.from(inflaterContext);
        this.feed = opdsFeed;
        this.loadingMore = false;
        this.purchasesMode = purchasesMode;
        this.mimetypeSupport = BookariApplication.instance.bookImporter;
        // Ids are positions, so a row keeps its id only while no entry before it is inserted or
        // removed.
        setHasStableIds(true);
        this.hasMore = opdsFeed.getNextLink() != null;
    }

    /**
     * The ItemTag lets the shared listener find out which entry and link were tapped; a missing
     * view (null) is skipped, so layouts may leave it out.
     */
    public static void bindClickListener(View view, OpdsEntry opdsEntry, OpdsLink opdsLink, View.OnClickListener onClickListener) {
        if (view != null) {
            view.setTag(new ItemTag(opdsEntry, opdsLink));
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Buttons are added in a fixed order: buy (only for BOOK entries with buy links), then either
     * the open link or, when there is none, EPUB then PDF, each only if the importer supports that
     * type. For example, an entry with no open link, with both EPUB and PDF links, and both types
     * supported gets two buttons, EPUB first.
     */
    public void addActionButtons(ActionButtonBuilder actionButtonBuilder, OpdsEntry opdsEntry) {
        boolean hasBuyLinks = opdsEntry.getLinks().buyLinks.size() > 0;
        if (hasBuyLinks && opdsEntry.getDocumentViewType() == OpdsEntry.OpdsDocumentViewType.BOOK) {
            actionButtonBuilder.addButton(getBuyButtonLayout(), opdsEntry, opdsEntry.getBuyLink(), this.buyButtonListener);
        }
        if (opdsEntry.getLinks().openLinks.size() > 0) {
            actionButtonBuilder.addButton(getBuyButtonLayout(), opdsEntry, opdsEntry.getOpenLink(), this.linkClickListener);
        } else {
            if (supportsEpub() && opdsEntry.hasEpubLink()) {
                actionButtonBuilder.addButton(getBuyButtonLayout(), opdsEntry, opdsEntry.getEpubLink(), this.epubDownloadListener);
            }
            if (supportsPdf() && opdsEntry.hasPdfLink()) {
                actionButtonBuilder.addButton(getBuyButtonLayout(), opdsEntry, opdsEntry.getPdfLink(), this.pdfDownloadListener);
            }
        }
    }

    @LayoutRes
    public int getBuyButtonLayout() {
        return R.layout.opds_list_buy_download_btn;
    }

    /**
     * Number of entries plus one for the "more" row when paging, as getItemCount reports.
     */
    public int getTotalCount() {
        return getEntryCount() + (hasMoreItems() ? 1 : 0);
    }

    /**
     * Returns null only for the "more" row; any other position indexes the feed's entry list
     * directly.
     */
    @Nullable
    public OpdsEntry getEntry(int position) {
        if (hasMoreItems() && position == getEntryCount()) {
            return null;
        }
        return this.feed.getEntries().get(position);
    }

    /**
     * Headers win over books, which win over categories. For example, with 20 entries and a next
     * page, position 20 is MORE and positions 0 to 19 are classified from their entry.
     */
    public ViewType getViewType(int position) {
        if (hasMoreItems() && position == getEntryCount()) {
            return ViewType.MORE;
        }
        return getEntry(position).isHeader ? ViewType.FACETGROUP : getEntry(position).isBook() ? ViewType.BOOK : ViewType.CATEGORY;
    }

    @Override
    public int getItemCount() {
        return getTotalCount();
    }

    public int getEntryCount() {
        return this.feed.getEntries().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position).ordinal();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean hasMoreItems() {
        return this.hasMore;
    }

    /**
     * SHARED_BOOK and CONTACT share one layout; 0 is returned only for a constant that is not
     * listed.
     */
    @LayoutRes
    public int getLayoutResource(ViewType viewType) {
        switch (viewType) {
            case CATEGORY:
                return this.purchasesMode ? R.layout.filters_item_opds_purchases : R.layout.opds_item_category;
            case BOOK:
                return R.layout.opds_item_book;
            case MORE:
                return R.layout.opds_item_more;
            case FILTERLINK:
                return R.layout.opds_item_filter_link;
            case FACETGROUP:
                return R.layout.opds_item_facet_group;
            case SHARED_BOOK:
            case CONTACT:
                return R.layout.opds_item_sharedbook;
            default:
                return 0;
        }
    }

    /**
     * A null href is passed when the entry has no cover link, and the TextView (the cover title)
     * is passed along with the image.
     */
    public final void bindCover(OpdsEntry opdsEntry, ImageView imageView, TextView textView) {
        OpdsLink coverLink = opdsEntry.getLinks().getCoverLink();
        AppUtils.loadCoverIntoImageView(imageView, textView, coverLink != null ? coverLink.href : null, this.context, null);
    }

    public boolean supportsEpub() {
        return this.mimetypeSupport.isSupported(Mimetypes.EPUB.mimetype);
    }

    public boolean supportsPdf() {
        return this.mimetypeSupport.isSupported(Mimetypes.PDF.mimetype);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String description;
        OpdsEntry entry = getEntry(position);
        ViewType viewType = getViewType(position);
        // The row's tag is the entry that itemClickListener reads; for the "more" row the entry is
        // null, and the MORE branch replaces the tag with the feed.
        viewHolder.itemView.setTag(entry);
        viewHolder.itemView.setOnClickListener(this.itemClickListener);
        ThemeUtils.setVisible(viewHolder.itemView);
        // Ask for the next page when the list nears its end
        if (!this.loadingMore && this.hasMore && position > getTotalCount() - 10) {
            // With 30 entries and a more row, getTotalCount is 31, so binding positions 22 to 30
            // triggers a request. The flag is set first, and even with no listener, so at most one
            // request goes out until it is cleared.
            this.loadingMore = true;
            if (this.loadMoreListener != null) {
                this.loadMoreListener.onLoadMore(this.feed);
            }
        }
        switch (viewType) {
            case MORE:
                viewHolder.itemView.setTag(this.feed);
                return;
            case BOOK:
            case SHARED_BOOK:
            case CONTACT:
                BookViewHolder bookViewHolder = (BookViewHolder) viewHolder;
                // Action buttons are added into tagContainer, so buttons from the previous entry
                // must go first, or they would pile up.
                if (bookViewHolder.tagContainer != null) {
                    bookViewHolder.tagContainer.removeAllViews();
                }
                ThemeUtils.setTextSafe(bookViewHolder.title, entry.title);
                ThemeUtils.setTextSafe(bookViewHolder.coverTitle, entry.title);
                ThemeUtils.setTextSafe(bookViewHolder.subtitle, entry.getSubtitle());
                // Rating, badge and (further down) footer start hidden, so a subclass hook can
                // show them for particular entries.
                ThemeUtils.setGone(bookViewHolder.ratingView);
                ThemeUtils.setGone(bookViewHolder.badge);
                ThemeUtils.setVisibleIf(bookViewHolder.publisherView, entry.getLinks().publisherLink != null);
                ThemeUtils.setVisibleIf(bookViewHolder.authorView, entry.getLinks().authorLink != null);
                ThemeUtils.setVisibleIf(bookViewHolder.seriesView, entry.getLinks().seriesLink != null);
                addActionButtons(new ActionButtonBuilder(this.inflater, bookViewHolder.tagContainer, this.context), entry);
                bindClickListener(bookViewHolder.authorView, entry, entry.getLinks().authorLink, this.authorClickListener);
                bindClickListener(bookViewHolder.seriesView, entry, entry.getLinks().seriesLink, this.seriesClickListener);
                bindClickListener(bookViewHolder.publisherView, entry, entry.getLinks().publisherLink, this.publisherClickListener);
                // onBindBookHeader is reached only when the layout has an extraInfo view.
                if (bookViewHolder.extraInfo != null) {
                    String extraInfo = entry.getExtraInfo();
                    ThemeUtils.setVisibleIf(bookViewHolder.extraInfo, extraInfo != null);
                    bookViewHolder.extraInfo.setText(extraInfo);
                    onBindBookHeader(bookViewHolder, entry);
                }
                if (bookViewHolder.description != null) {
                    // Contact entries show their contact and group counts instead of a
                    // description.
                    if (entry.getDocumentViewType() == OpdsEntry.OpdsDocumentViewType.CONTACT) {
                        description = this.context.getString(R.string.contacts_nb, new Object[]{String.valueOf(entry.contactCount), String.valueOf(entry.groupCount)});
                    } else {
                        description = entry.getDescription();
                    }
                    ThemeUtils.setVisibleIf(bookViewHolder.description, description != null);
                    bookViewHolder.description.setText(description);
                }
                ThemeUtils.setGone(bookViewHolder.footer);
                bindCover(entry, bookViewHolder.cover, bookViewHolder.coverTitle);
                onBindBookFooter(bookViewHolder, entry);
                onBindBookExtras(bookViewHolder, entry);
                return;
            case CATEGORY:
            case FILTERLINK:
            case FACETGROUP:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
                categoryViewHolder.title.setText(entry.title);
                // The typeface is reset because a recycled holder may still be bold from an
                // earlier entry.
                categoryViewHolder.title.setTypeface(null, Typeface.NORMAL);
                List<OpdsLink> list = entry.getLinks().relatedLinks;
                // Show the title in bold when the entry links to purchases
                if (list != null) {
                    // Stops at the first related link whose rel is "purchases"; a null rel does
                    // not match.
                    Iterator<OpdsLink> iterator = list.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            if (StringUtils.equals(iterator.next().rel, "purchases")) {
                                categoryViewHolder.title.setTypeface(null, Typeface.BOLD);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                if (categoryViewHolder.checkBox != null) {
                    categoryViewHolder.checkBox.setChecked(entry.activeFacet);
                }
                if (categoryViewHolder.summary != null) {
                    String summary = entry.summary;
                    // A null summary, or one that begins with "<" (markup), is shown as empty and
                    // the view is hidden.
                    if (summary == null || summary.startsWith("<")) {
                        summary = "";
                    }
                    categoryViewHolder.summary.setText(summary);
                    ThemeUtils.setVisibleIf(categoryViewHolder.summary, summary.length() > 0);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewTypeOrdinal) {
        // Turns the int from getItemViewType back into the enum by ordinal.
        ViewType viewType = ViewType.values()[viewTypeOrdinal];
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = this.inflater.inflate(getLayoutResource(viewType), viewGroup, false);
        switch (viewType) {
            case BOOK:
            case SHARED_BOOK:
            case CONTACT:
                return new BookViewHolder(view);
            case MORE:
                return new MoreViewHolder(view);
            case CATEGORY:
            case FILTERLINK:
            case FACETGROUP:
                return new CategoryViewHolder(view);
            default:
                return null;
        }
    }

    /**
     * Empty hooks called for book rows; header runs only when extraInfo exists, while footer and
     * extras run for every book row, footer after the cover is bound.
     */
    public void onBindBookHeader(BookViewHolder bookViewHolder, OpdsEntry opdsEntry) {
    }

    public void onBindBookFooter(BookViewHolder bookViewHolder, OpdsEntry opdsEntry) {
    }

    public void onBindBookExtras(BookViewHolder bookViewHolder, OpdsEntry opdsEntry) {
    }
}
