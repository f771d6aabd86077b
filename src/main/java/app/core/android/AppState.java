package app.core.android;

/**
 * What the app holds for the whole process; the services register themselves as it at start.
 */
public class AppState {
    public static AppState instance;

    public AppState() {
        instance = this;
    }
}
