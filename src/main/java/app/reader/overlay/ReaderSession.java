package app.reader.overlay;

import com.hw.cookie.ebookreader.model.displayoptions.DisplayOptions;

/** The current reading: how its book is displayed. */
public class ReaderSession {
    /**
     * There is one session, created when the class loads.
     */
    private static final ReaderSession INSTANCE = new ReaderSession();

    /**
     * Every caller of getInstance sees this same options object.
     */
    public final DisplayOptions displayOptions = new DisplayOptions();

    public static ReaderSession getInstance() {
        return INSTANCE;
    }
}
