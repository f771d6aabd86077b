package app.reader.common.library.tasks.cloud;

/** Cloud actions on the selected documents. */
public interface CloudManager<T> {
    /**
     * SyncListener and ArchiveListener call these with no arguments.
     */
    void synchronize();

    void delete();

    void archive();
}
