package app.state;

/** State the application object keeps for the process, such as its activation. */
public abstract class ObjectState {
}
