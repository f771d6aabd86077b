package app.engine.core.model.callback;

/** What a screen does with an action's document. */
public interface ActionCallback<T> {
}
