package app.core.main.notes.linking;

import app.model.data.library.manager.AnnotationManager;
import app.model.data.tags.service.TagService;

/** Links notes to one another and to their tags. */
public class NoteLinker {
    /**
     * The shared instance. It is null until assigned, and so are its two services.
     */
    public static NoteLinker instance;

    public AnnotationManager annotationManager;
    public TagService tagService;
}
