package com.hw.cookie.ebookreader.model.displayoptions;

/** What shows a book: its laid-out pages, or a chapter as a web page. */
public enum DisplayView {
    /**
     * PAGE is the default that DisplayOptions starts with.
     */
    PAGE, WEB
}
