package app.core.synchro;

import java.util.ArrayList;
import java.util.List;

/** Syncs the library with a server; its listeners hear of it. */
public abstract class Synchronizer {
    public final List<Listener> listeners = new ArrayList<>();

    /**
     * Declares no methods, so listeners here are only registered, never called back.
     */
    public interface Listener {
    }
}
