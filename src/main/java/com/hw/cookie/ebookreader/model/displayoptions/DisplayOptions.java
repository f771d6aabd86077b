/*
 * Holds how a book is shown; the view starts as laid-out pages.
 */
package com.hw.cookie.ebookreader.model.displayoptions;

public class DisplayOptions {
    public DisplayView displayView = DisplayView.PAGE;
}
