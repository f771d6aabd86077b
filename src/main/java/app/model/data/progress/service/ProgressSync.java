package app.model.data.progress.service;

import app.core.main.startup.market.ProgressCallbacks;

/** Reading progress sync; the app registers who hears of it. */
public class ProgressSync {
    /**
     * Static and unset here; it stays null until the app assigns it.
     */
    public static ProgressCallbacks callbacks;
}
