package app.library.core;

import app.reader.ui.library.launch.ActivityLauncher;

/** The ActivityLauncher under the name the details page uses. */
public class ActivityStarter extends ActivityLauncher {
}
