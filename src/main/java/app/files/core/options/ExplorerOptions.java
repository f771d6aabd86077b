package app.files.core.options;

/** How an explorer list shows the files of a folder. */
public class ExplorerOptions {
    public boolean showHidden;
}
