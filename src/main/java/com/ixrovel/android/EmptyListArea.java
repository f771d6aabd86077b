package com.ixrovel.android;

/** The places and states in which a list may show nothing, each with its own empty view. */
public enum EmptyListArea {
    LIBRARY,
    FILTERED_ACTIVITY_VIEW,
    FILTER_EMPTY_RESULT,
    SEARCH_EMPTY_RESULT,
    PENDING_SHARES_RESULT,
    LOADING
}
