package app.core.android;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;

/** What the app holds for the whole process; the services register themselves as it at start. */
public class AppState {
    public static AppState instance;
    public BookInfos bookInfos;
    public BookReader reader;

    public AppState() {
        instance = this;
    }
}
