package app.account.notes;

/** The user's notes. */
public interface NotesStore {
}
