package app.managers;

/** The manager a data manager hands work to. */
public class ManagerDelegate {
}
