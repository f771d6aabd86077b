package app.engine.core.model.callback;

/** What a screen does with the document an action was done on. */
public interface ActionCallback<T> {
}
