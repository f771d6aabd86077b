package app.model.data.library.manager;

import app.model.data.library.dao.FolderDao;
import app.model.data.library.dao.FolderItemDao;

/** The import folders and the files seen in them. */
public class FolderManager {
    /**
     * No constructor; both DAOs stay null until assigned from outside.
     */
    public FolderDao folderDao;
    public FolderItemDao folderItemDao;
}
