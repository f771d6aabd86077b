package app.model.core.docs.criteria;

/**
 * A category of filters of the filter panel.
 */
public interface FilterCriteria {

    /** Its label, a string resource. */
    int getTitleId();
}
