package app.model.data.progress.service;

import app.core.main.startup.market.ProgressCallbacks;

/** The synchronisation of reading progress; the app registers who hears of it. */
public class ProgressSync {
    public static ProgressCallbacks callbacks;
}
