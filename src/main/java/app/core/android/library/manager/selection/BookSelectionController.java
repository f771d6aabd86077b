/*
 * Applies cloud actions to a snapshot of the selected books. Each action either changes a book's
 * SynchroState, both in the synchro DAO and on the object itself, or queues repository work. Every
 * action goes through run, so it happens only with a valid subscription and is followed by a sync
 * request and the done callback.
 */
package app.core.android.library.manager.selection;

import app.core.android.library.cloud.callbacks.CloudCallbacks;
import app.core.repository.ArchiveDocumentsTask;
import app.core.repository.QueuedRepository;
import app.data.BaseManager;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Cloud actions on selected books, marked in their cloud states for the next sync. */
public class BookSelectionController extends SelectionController<BookInfos> {
    public BookSelectionController(Set<BookInfos> items, BaseManager manager, CloudCallbacks callbacks, Runnable onDone) {
        super(items, manager, callbacks, onDone);
    }

    @Override
    public void synchronize() {
        run(() -> {
            for (BookInfos book : items) {
                SynchroState state = book.getSynchroState();
                // Only books that are local-only or remote-only are marked as pending; every other
                // state is left as it is.
                if (state == SynchroState.LOCAL || state == SynchroState.REMOTE) {
                    library.bookSynchroDao.setState(book.id, SynchroState.PENDING_SYNC);
                    book.synchroState = SynchroState.PENDING_SYNC;
                }
            }
        });
    }

    @Override
    public void delete() {
        run(() -> {
            QueuedRepository<BookInfos> repository = library.getBookRepository();
            for (BookInfos book : items) {
                SynchroState state = book.getSynchroState();
                // Remote-only books are deleted through the repository and local-only books are
                // skipped. Any other state is set back to LOCAL, and the book's uuid is recorded
                // in the deletion DAO.
                if (state == SynchroState.REMOTE) {
                    repository.delete(book, false);
                } else if (state != SynchroState.LOCAL) {
                    library.bookSynchroDao.setState(book.id, SynchroState.LOCAL);
                    book.synchroState = SynchroState.LOCAL;
                    library.bookDeletionDao.record(book.uuid);
                }
            }
        });
    }

    @Override
    public void archive() {
        run(() -> {
            List<BookInfos> onDevice = new ArrayList<>();
            for (BookInfos book : items) {
                // Remote-only books are left out, and the archive task runs later on the shared
                // task queue.
                if (book.getSynchroState() != SynchroState.REMOTE) {
                    onDevice.add(book);
                }
            }
            QueuedRepository.taskQueue.enqueue(new ArchiveDocumentsTask<>(library.getBookRepository(), onDevice));
        });
    }
}
