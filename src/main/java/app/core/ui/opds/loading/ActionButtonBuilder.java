/*
 * Builds an OPDS entry's action buttons into a container. addButton inflates the given layout,
 * labels the button, binds the listener with the entry and link as its tag, and appends it.
 * getLabel picks the text from the link.
 */
package app.core.ui.opds.loading;

import app.core.model.opds.OpdsLink;
import app.core.model.opds.OpdsLinks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.opds.model.OpdsEntry;

import org.apache.commons.lang3.StringUtils;

/** Adds an entry's action buttons (buy, open, download), each tagged with entry and link. */
public class ActionButtonBuilder {
    public final LayoutInflater inflater;
    public final ViewGroup container;
    public final Context context;

    public ActionButtonBuilder(LayoutInflater inflater, ViewGroup container, Context context) {
        this.inflater = inflater;
        this.container = container;
        this.context = context;
    }

    public TextView addButton(@LayoutRes int layout, OpdsEntry entry, OpdsLink link, View.OnClickListener listener) {
        // Without a container no button is made and the caller gets null.
        if (container == null) {
            return null;
        }
        TextView button = (TextView) inflater.inflate(layout, container, false);
        button.setText(getLabel(link));
        OpdsFeedRecyclerViewAdapter.bindClickListener(button, entry, link, listener);
        container.addView(button);
        return button;
    }

    /**
     * Rules in this order: no link gives the download text; a non-blank title is used trimmed; a
     * buy rel gives the buy text; an open-access rel gives the open text. Otherwise the first
     * Mimetypes value the link carries gives its extension in capitals, so "pdf" would read "PDF",
     * and failing all of these the download text.
     */
    public String getLabel(OpdsLink link) {
        if (link == null) {
            return context.getString(R.string.opds_download);
        }
        if (StringUtils.isNotBlank(link.title)) {
            return link.title.trim();
        }
        if (OpdsLinks.BUY.equals(link.rel)) {
            return context.getString(R.string.opds_buy);
        }
        if (OpdsLinks.OPEN_ACCESS.equals(link.rel)) {
            return context.getString(R.string.opds_open);
        }
        // Enum order decides the label when a link matches several types.
        for (Mimetypes mimetype : Mimetypes.values()) {
            if (link.hasMimetype(mimetype.mimetype)) {
                return mimetype.extension.toUpperCase();
            }
        }
        return context.getString(R.string.opds_download);
    }
}
