/*
 * Declares no members; SyncController keeps one as its eventListener field.
 */
package app.core.main.sync.listeners;

public class SyncEventListener {
}
