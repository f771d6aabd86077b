/*
 * Fills the home books gallery in RECENTLY_ADDED mode, with a title, by querying the document
 * table directly for the newest books.
 */
package com.ixrovel.android.home;

import app.model.data.library.dao.BookDao;
import app.model.data.library.manager.BookManager;
import app.reader.ui.home.HomeBooksFragment;

import android.app.Activity;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.List;

/** The home section of the books last added. */
public class HomeRecentlyAddedBooksFragment extends HomeBooksFragment {
    @Override
    public HomeGalleryMode getMode() {
        return HomeGalleryMode.RECENTLY_ADDED;
    }

    @Override
    public boolean showsTitle() {
        return true;
    }

    @Override
    public List<BookInfos> queryCurrentlyReading() {
        BookDao bookDao = ((BookManager) this.dataManager).dao;
        // Returns the newest ten books by creation time, with id breaking ties so that equal
        // timestamps keep a stable order; ?1 is bound to 10.
        return bookDao.database.query("SELECT * FROM document ORDER BY created DESC, id DESC LIMIT ?1", bookDao.getRowMapper(), new Object[]{10});
    }

    @Override
    public int getThumbnailHeight() {
        Activity activity = getActivity();
        // Falls back to 200 pixels when the fragment has no activity, because the dimension
        // resource needs one.
        return activity != null ? (int) activity.getResources().getDimension(R.dimen.HomeThumbnailBooksListFragmentReadingHeight) : 200;
    }
}
