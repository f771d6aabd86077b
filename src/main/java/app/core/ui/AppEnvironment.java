package app.core.ui;

import android.content.Intent;

/** What a screen shares with those it starts: its resultHandler takes their results first. */
public class AppEnvironment {
    public final ResultHandler resultHandler;

    /**
     * Stored as given; a null handler is not rejected here.
     */
    public AppEnvironment(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public interface ResultHandler {
        boolean handle(int requestCode, int resultCode, Intent data);
    }
}
