package app.platform.messaging;

/** Where the synchronisations post their messages. */
public interface MessageQueue {
}
