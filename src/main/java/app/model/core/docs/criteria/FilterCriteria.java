package app.model.core.docs.criteria;

/** A filter panel category. */
public interface FilterCriteria {
    /**
     * The title comes as an int id, not as text, so it must be resolved before display.
     */
    int getTitleId();
}
