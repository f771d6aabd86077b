package app.core.ui.opds.listeners;

import app.core.model.opds.OpdsLink;
import app.core.ui.opds.tags.ItemTag;

import android.view.View;

import com.ixrovel.opds.model.OpdsEntry;

/** Acts on a tapped OPDS button's link (its ItemTag gives the entry and the link). */
public abstract class EntryClickHandler implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // Taps on views without an ItemTag, or whose tag has a null link, are ignored. A null
        // entry is passed on.
        Object tag = view.getTag();
        if (tag instanceof ItemTag && ((ItemTag) tag).link != null) {
            onEntryClick(((ItemTag) tag).entry, ((ItemTag) tag).link);
        }
    }

    public abstract void onEntryClick(OpdsEntry entry, OpdsLink link);
}
