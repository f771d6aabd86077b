/*
 * Gives each filter category its title string resource, which the filter panel reads through the
 * FilterCriteria method getTitleId.
 */
package com.ixrovel.library.filter;

import app.model.core.docs.criteria.FilterCriteria;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** The library filter panel's categories: books or authors. */
public enum BookFilterCategory implements FilterCriteria {
    BOOK(R.string.filter_books),
    BOOK_METADATA(R.string.filter_authors);

    public final int titleId;

    BookFilterCategory(int titleId) {
        this.titleId = titleId;
    }

    @Override
    public int getTitleId() {
        return titleId;
    }
}
