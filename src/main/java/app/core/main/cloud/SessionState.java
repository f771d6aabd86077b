package app.core.main.cloud;

/** The user's cloud session state. */
public class SessionState {
}
