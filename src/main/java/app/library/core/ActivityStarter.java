package app.library.core;

import app.reader.ui.library.launch.ActivityLauncher;

/**
 * Starts screens from anywhere in the app (the ActivityLauncher, under the name the details page
 * uses).
 */
public class ActivityStarter extends ActivityLauncher {
}
