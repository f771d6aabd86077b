package app.util.common;

/** Starts other apps' intents. */
public class IntentLauncher {
}
