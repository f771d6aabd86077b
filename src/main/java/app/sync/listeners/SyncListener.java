package app.sync.listeners;

import app.platform.messaging.MessageQueue;

/** Hears the synchronisations of the library. */
public class SyncListener implements MessageQueue {
}
