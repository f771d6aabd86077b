/*
 * Handles a tap on a gallery entry by choosing its first usable link: an open link, then a
 * downloadable EPUB or PDF the importer supports, then a buy link. When there is none, a short
 * toast is shown.
 */
package app.reader.ui.home;

import app.core.model.opds.OpdsLink;
import app.core.main.startup.library.BookImporter;
import app.reader.ui.opds.gallery.OpdsGalleryController;

import android.view.View;
import android.widget.Toast;

import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.opds.model.OpdsEntry;

/** A tapped home gallery book opens, downloads, or opens its buy link. */
public class GalleryItemClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public GalleryItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Views without an OPDS entry tag are ignored.
        if (!(tag instanceof OpdsEntry)) {
            return;
        }
        OpdsEntry entry = (OpdsEntry) tag;
        OpdsGalleryController gallery = activity.galleryAdapter;
        BookImporter importer = BookariApplication.instance.bookImporter;
        OpdsLink link;
        // The assignments inside the conditions keep the link that was found. EPUB is tried before
        // PDF, and each is tried only if the importer supports its mimetype.
        if ((link = entry.getOpenLink()) != null) {
            gallery.openAction.onEntryClick(entry, link);
        } else if (importer.isSupported(Mimetypes.EPUB.mimetype) && (link = entry.getEpubLink()) != null
                || importer.isSupported(Mimetypes.PDF.mimetype) && (link = entry.getPdfLink()) != null) {
            gallery.downloadAction.onEntryClick(entry, link);
        } else if ((link = entry.getBuyLink()) != null) {
            // A buy link goes through the open action, not the download action.
            gallery.openAction.onEntryClick(entry, link);
        } else {
            Toast.makeText(activity, R.string.failed_to_find_a_link, Toast.LENGTH_SHORT).show();
        }
    }
}
