package app.state;

/** State that the application object keeps for the whole process, such as its activation. */
public abstract class ObjectState {
}
