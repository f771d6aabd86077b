package app.library.task;

import timber.log.Timber;

/** Reads the library's books from its database into the screens' store. */
public class LibraryLoader {
    public static void load(LoadOptions options, Runnable onLoaded, Runnable onFailed) {
        try {
            // The store is replaced only after findAll succeeds. On failure it keeps its previous
            // contents.
            options.books.replaceAll(options.bookDao.findAll());
        } catch (RuntimeException e) {
            Timber.e(e, "Library not loaded");
            // Both callbacks are optional; null ones are skipped.
            if (onFailed != null) {
                onFailed.run();
            }
            return;
        }
        if (onLoaded != null) {
            onLoaded.run();
        }
    }
}
