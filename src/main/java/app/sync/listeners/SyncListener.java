package app.sync.listeners;

import app.platform.messaging.MessageQueue;

/** Hears the library's syncs. */
public class SyncListener implements MessageQueue {
}
