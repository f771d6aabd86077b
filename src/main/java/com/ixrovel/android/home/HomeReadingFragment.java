/*
 * The currently-reading home section, shown with a title and in CURRENTLY_READING mode. It runs
 * raw SQL through the book DAO's database and row mapper to fetch the ten most recently accessed
 * documents. A document only counts if it has a positive last access time. The thumbnail height
 * comes from a dimension resource, or is 200 when no activity is attached.
 */
package com.ixrovel.android.home;

import app.model.data.library.dao.BookDao;
import app.model.data.library.manager.BookManager;
import app.reader.ui.home.HomeBooksFragment;
import app.library.db.SqliteDatabase;

import android.app.Activity;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.List;

public class HomeReadingFragment extends HomeBooksFragment {
    @Override
    public HomeGalleryMode getMode() {
        return HomeGalleryMode.CURRENTLY_READING;
    }

    @Override
    public boolean showsTitle() {
        return true;
    }

    @Override
    public List<BookInfos> queryCurrentlyReading() {
        // Assumes this fragment's dataManager is a BookManager, whose DAO supplies both the
        // database and the row mapper.
        BookDao bookDao = ((BookManager) this.dataManager).dao;
        // Rows with a null or zero last_access are excluded, the rest are sorted newest first, and
        // ?1 is bound to 10. For example, 15 opened books return the 10 most recent.
        return ((SqliteDatabase) bookDao.database).query("SELECT d.id as id, d.title as title, d.size as size, d.filename as filename, d.folder as folder, d.publishing_date as publishing_date, d.summary as summary, d.nb_pages as nb_pages, d.last_read_page as last_read_page, d.last_ade_sync as last_ade_sync, d.protection as protection, d.md5 as md5, d.uuid as uuid, d.revision as revision, d.expiration_date as expiration_date, d.isbn as isbn, d.created as created, d.last_access as last_access, d.last_edit as last_edit, d.state as state, d.has_copyright as has_copyright, d.recommendation as recommendation, d.drm as drm, d.reader_sdk as reader_sdk, d.download_from_bookstore_url as download_from_bookstore_url, d.adept_id as adept_id, d.ref_in_store as ref_in_store, d.file_identifier as file_identifier, d.file_metadata as file_metadata, d.returnable as returnable, d.fulfillment_id as fulfillment_id, d.permissions as permissions,d.fk_store_id as fk_store_id, d.drm_account as drm_account, d.drm_vendor as drm_vendor, d.drm_secondary_id as drm_secondary_id FROM document d  WHERE d.last_access IS NOT NULL AND d.last_access > 0 ORDER BY d.last_access DESC LIMIT ?1", bookDao.getRowMapper(), new Object[]{10});
    }

    @Override
    public int getThumbnailHeight() {
        Activity activity = getActivity();
        if (activity != null) {
            // getDimension returns pixels as a float; the cast drops the fraction.
            return (int) activity.getResources().getDimension(R.dimen.HomeThumbnailBooksListFragmentReadingHeight);
        }
        // Used while the fragment has no activity, so no resources are available.
        return 200;
    }
}
