package app.core.main.startup.market;

/** Hears of the reading progress the synchronisation brings. */
public class ProgressCallbacks {
}
