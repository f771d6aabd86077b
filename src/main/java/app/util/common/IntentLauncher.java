package app.util.common;

/** Starts the intents of other apps. */
public class IntentLauncher {
}
