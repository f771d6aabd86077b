package app.library.task;

/** Finds a document's file from its folder and file name as recorded. */
public class DefaultFileResolver {
    /**
     * One shared instance; the class holds no state.
     */
    public static final DefaultFileResolver INSTANCE = new DefaultFileResolver();
}
