/*
 * Rewrites document folders once, guarded by a preference flag that is written only after the
 * update.
 */
package app.library.task;

import app.io.AppDirectories;
import app.model.data.library.dao.BookDao;
import app.prefs.Preferences;

/** Updates older library rows once: relative book folders get their full path. */
public class DataMigration {
    public final BookDao bookDao;
    public final AppDirectories directories;
    public final Preferences preferences;

    public DataMigration(BookDao bookDao, AppDirectories directories, Preferences preferences) {
        this.bookDao = bookDao;
        this.directories = directories;
        this.preferences = preferences;
    }

    public void run() {
        // Only the presence of the key counts, whatever its value.
        if (preferences.entries.containsKey("dataMigrated")) {
            return;
        }
        // Folders not starting with '/' get the books directory prepended, e.g. "novels" becomes
        // the books directory path + "/novels"; absolute folders are left alone.
        bookDao.database.update("document", "UPDATE document SET folder = ?1 || '/' || folder WHERE folder NOT LIKE '/%'",
                new Object[]{directories.getBooksDir().getAbsolutePath()});
        Preferences.Editor editor = preferences.new Editor();
        editor.values.put("dataMigrated", "true");
        editor.apply();
    }
}
