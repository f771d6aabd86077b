/*
 * Shows a shared books feed with its book rows typed as shared books, each with an add to cloud
 * button and, when a file exists, a download button. The three action fields are assigned from
 * outside the adapter.
 */
package app.reader.ui.home.shared;

import app.core.model.opds.OpdsFeed;
import app.core.model.opds.OpdsLink;
import app.core.ui.opds.loading.ActionButtonBuilder;
import app.reader.ui.home.actions.SharedBookAction;
import app.reader.ui.home.actions.SharedBookCloudAction;
import app.reader.ui.home.actions.SharedBookDownloadAction;

import android.content.Context;
import android.widget.TextView;

import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.opds.model.OpdsEntry;

/** The books shared with the user through the cloud. */
public class SharedBooksAdapter extends OpdsFeedRecyclerViewAdapter {
    /**
     * Null until assigned; SharedBookClickListener checks for null before calling it.
     */
    public SharedBookAction itemAction;
    public SharedBookCloudAction cloudAction;
    public SharedBookDownloadAction downloadAction;

    public SharedBooksAdapter(Context context, Context inflaterContext, OpdsFeed feed, OnLoadMoreListener loadMoreListener) {
        super(context, inflaterContext, feed, loadMoreListener, false);
    }

    @Override
    public ViewType getViewType(int position) {
        ViewType viewType = super.getViewType(position);
        return viewType == ViewType.BOOK ? ViewType.SHARED_BOOK : viewType;
    }

    @Override
    public void addActionButtons(ActionButtonBuilder actionButtonBuilder, OpdsEntry entry) {
        // EPUB wins when the adapter supports it and the entry has one, else PDF under the same
        // test, else no file.
        OpdsLink file = supportsEpub() && entry.hasEpubLink() ? entry.getEpubLink() : supportsPdf() && entry.hasPdfLink() ? entry.getPdfLink() : null;
        TextView cloudButton = actionButtonBuilder.addButton(getBuyButtonLayout(), entry, file, cloudAction);
        // addButton can return null, so the label is set only on a returned button.
        if (cloudButton != null) {
            cloudButton.setText(R.string.opds_shared_add_to_cloud);
        }
        if (file != null) {
            actionButtonBuilder.addButton(getBuyButtonLayout(), entry, file, downloadAction);
        }
    }
}
