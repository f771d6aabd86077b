package app.platform.messaging;

/** Where syncs post their messages. */
public interface MessageQueue {
}
