package app.notes;

import java.io.File;

/** The notes' files folder. */
public class NoteFileUtils {
    public static final NoteFileUtils INSTANCE = new NoteFileUtils();

    public File notesDir;

    /**
     * If a sibling ".notes" folder lists files, this creates the target folder, moves each file
     * into it by name and deletes the old folder. notesDir is set either way, and init depends on
     * that.
     */
    public synchronized void migrateIfNeeded(String notesPath) {
        File dir = new File(notesPath);
        File former = new File(dir.getParentFile(), ".notes");
        File[] files = former.listFiles();
        if (files != null) {
            dir.mkdirs();
            for (File file : files) {
                file.renameTo(new File(dir, file.getName()));
            }
            former.delete();
        }
        notesDir = dir;
    }

    public synchronized void init() {
        notesDir.mkdirs();
    }
}
