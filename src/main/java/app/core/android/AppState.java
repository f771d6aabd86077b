package app.core.android;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;

/** Process-wide app state; the services register themselves as it at start. */
public class AppState {
    public static AppState instance;
    public BookInfos bookInfos;
    public BookReader reader;

    public AppState() {
        // Each construction replaces the static instance, so the newest one wins.
        instance = this;
    }
}
