/*
 * Moves a book whose sync state is SYNC to PENDING_SYNC, both in the synchro_state row for its
 * BOOK item and on the in-memory BookInfos. pushFile ignores the file type and does the same.
 * Books in any other state are left as they are, so a repeated call changes nothing more.
 */
package app.engine.cloud;

import app.library.task.LibDataManager;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

/** Queues cloud books' changed files (covers) for the next sync. */
public class CloudFileHandlerImpl {
    public final LibDataManager library;

    public CloudFileHandlerImpl(LibDataManager library) {
        this.library = library;
    }

    public void pushFile(BookInfos book, CloudFileType type) {
        markChanged(book);
    }

    public void markChanged(BookInfos book) {
        if (library.bookDao.getSynchroState(book) == SynchroState.SYNC) {
            library.dataStore.database.update("synchro_state", "UPDATE synchro_state SET state = ?1 WHERE type = ?2 AND item_id = ?3",
                    new Object[]{SynchroState.PENDING_SYNC.id, SynchroType.BOOK.id, book.id});
            book.synchroState = SynchroState.PENDING_SYNC;
        }
    }
}
