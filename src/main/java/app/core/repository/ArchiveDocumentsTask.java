/*
 * Wraps one archive call, on a repository and a fixed list of documents, as a Runnable so it can
 * be handed to a TaskQueue such as QueuedRepository.taskQueue and run later.
 */
package app.core.repository;

import java.util.List;

/** Archives documents in their repository, on the repositories' queue. */
public class ArchiveDocumentsTask<T> implements Runnable {
    public final QueuedRepository<T> repository;
    public final List<T> documents;

    public ArchiveDocumentsTask(QueuedRepository<T> repository, List<T> documents) {
        this.repository = repository;
        this.documents = documents;
    }

    @Override
    public void run() {
        // Uses the list as given, so changes made to it before the task runs are seen here.
        repository.archive(documents);
    }
}
