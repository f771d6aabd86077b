package app.core.repository;

import app.core.queue.SerialTaskQueue;
import app.core.queue.TaskQueue;

/** A repository whose archiving runs on the repositories' one serial queue. */
public interface QueuedRepository<T> extends DocumentRepository<T> {
    /**
     * Interface fields are static, so every implementation shares this one queue.
     */
    TaskQueue taskQueue = new SerialTaskQueue();
}
