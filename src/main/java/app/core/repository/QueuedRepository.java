package app.core.repository;

import app.core.queue.SerialTaskQueue;
import app.core.queue.TaskQueue;

/**
 * A document repository whose slow work (archiving) goes through the repositories' one serial
 * queue, so that it runs in order with the other queued work.
 */
public interface QueuedRepository<T> extends DocumentRepository<T> {
    TaskQueue taskQueue = new SerialTaskQueue();
}
