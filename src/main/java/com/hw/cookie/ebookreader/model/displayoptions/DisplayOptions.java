package com.hw.cookie.ebookreader.model.displayoptions;

/** How a book is displayed. */
public class DisplayOptions {
    public DisplayView displayView = DisplayView.PAGE;
}
