package app.core.main.cloud;

/** The state of the user's session with the cloud. */
public class SessionState {
}
