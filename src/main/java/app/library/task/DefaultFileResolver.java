package app.library.task;

/** Finds a document's file: its folder and file name, as the library records them. */
public class DefaultFileResolver {
    public static final DefaultFileResolver INSTANCE = new DefaultFileResolver();
}
