package app.core.main.sync.listeners;

/** Hears the events of a synchronisation. */
public class SyncEventListener {
}
