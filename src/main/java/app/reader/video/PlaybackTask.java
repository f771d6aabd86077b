/*
 * Turns a page's video reference into a URI and plays it on the main thread. A reference with a
 * scheme is used as it is. Otherwise it names an entry in the book's archive, which is copied into
 * the cache first. If that copy fails, the returned observable completes empty and stops the
 * player instead.
 */
package app.reader.video;

import android.net.Uri;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;

import timber.log.Timber;

/** Readies a page's video and plays it; one that can't be had closes the video box. */
public class PlaybackTask implements Supplier<Observable<Uri>> {
    public final EmbeddedVideoPlayer player;
    public final String url;

    public PlaybackTask(EmbeddedVideoPlayer player, String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public Observable<Uri> get() {
        try {
            Uri uri = url.contains(":") ? Uri.parse(url) : Uri.fromFile(extract());
            // Extraction has already run on the calling thread; only play is moved to the main
            // thread.
            return Observable.just(uri).observeOn(AndroidSchedulers.mainThread()).doOnNext(player::play);
        } catch (IOException e) {
            Timber.w(e, "No video %s", url);
            // Completes with no item, and stop then hides the video box and clears the player's
            // state.
            return Observable.<Uri>empty().observeOn(AndroidSchedulers.mainThread()).doOnComplete(player::stop);
        }
    }

    private File extract() throws IOException {
        // Only the entry's file name is kept, so the cache file is cache/video/<name> whatever
        // folder it came from in the book.
        File video = new File(player.activity.getCacheDir(), "video/" + new File(url).getName());
        try (ZipFile book = new ZipFile(player.activity.book.getFile())) {
            // A missing entry is turned into an IOException, so get takes the stop path.
            if (book.getEntry(url) == null) {
                throw new IOException("Not in the book");
            }
            FileUtils.copyInputStreamToFile(book.getInputStream(book.getEntry(url)), video);
        }
        return video;
    }
}
