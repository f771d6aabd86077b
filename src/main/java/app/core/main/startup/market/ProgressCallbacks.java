package app.core.main.startup.market;

/** Hears of the reading progress a sync brings. */
public class ProgressCallbacks {
}
