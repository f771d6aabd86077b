/*
 * Declares a type with no members; implementing it adds no methods.
 */
package app.account.notes;

public interface NotesStore {
}
