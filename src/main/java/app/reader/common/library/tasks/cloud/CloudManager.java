package app.reader.common.library.tasks.cloud;

/**
 * The cloud actions on the selected documents.
 */
public interface CloudManager<T> {

    /** Sends the documents to the cloud, or brings them back from it. */
    void synchronize();

    /** Deletes the documents' cloud copies. */
    void delete();

    /** Keeps the documents on the cloud only. */
    void archive();
}
