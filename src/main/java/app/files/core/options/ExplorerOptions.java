package app.files.core.options;

/** How an explorer list shows a folder's files. */
public class ExplorerOptions {
    /**
     * Starts false; set it to list hidden files too.
     */
    public boolean showHidden;
}
