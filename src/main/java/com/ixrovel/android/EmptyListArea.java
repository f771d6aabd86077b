package com.ixrovel.android;

/** Where and when a list may be empty, each with its own empty view. */
public enum EmptyListArea {
    LIBRARY,
    FILTERED_ACTIVITY_VIEW,
    FILTER_EMPTY_RESULT,
    SEARCH_EMPTY_RESULT,
    PENDING_SHARES_RESULT,
    /**
     * The list is still being filled and is not yet known to be empty.
     */
    LOADING
}
