package app.model.core.docs.criteria;

/** A category of filters of the filter panel. */
public interface FilterCriteria {
    int getTitleId();
}
