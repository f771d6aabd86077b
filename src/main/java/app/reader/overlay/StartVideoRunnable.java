package app.reader.overlay;

/** Plays the video over the page again. */
public class StartVideoRunnable implements Runnable {
    public final SdkBookReader reader;

    public StartVideoRunnable(SdkBookReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        // The reader's embeddedVideoPlayer must exist by the time this runs.
        reader.embeddedVideoPlayer.start();
    }
}
