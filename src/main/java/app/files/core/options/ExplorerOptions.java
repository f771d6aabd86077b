package app.files.core.options;

/**
 * How an explorer list shows the files of a folder.
 */
public class ExplorerOptions {
    /** Whether files and folders whose name starts with a dot are shown. */
    public boolean showHidden;
}
