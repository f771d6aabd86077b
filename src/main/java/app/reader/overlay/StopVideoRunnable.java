/*
 * Wraps the reader's embedded video player stop call in a Runnable.
 */
package app.reader.overlay;

/** Stops the video over the page. */
public class StopVideoRunnable implements Runnable {
    public final SdkBookReader reader;

    public StopVideoRunnable(SdkBookReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.embeddedVideoPlayer.stop();
    }
}
