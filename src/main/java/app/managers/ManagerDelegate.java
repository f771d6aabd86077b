package app.managers;

/** The manager a data manager delegates to. */
public class ManagerDelegate {
}
