package app.core.modules;

/** A part of the app, registered under its id. */
public abstract class Module {
    public final String id;

    /**
     * The id is the key the module is registered under.
     */
    protected Module(String id) {
        this.id = id;
    }
}
