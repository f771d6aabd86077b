/*
 * A module registered under the fixed id "library" that keeps the application it was built with.
 */
package app.core.modules.library;

import app.core.modules.Module;

import com.ixrovel.android.library.BookariApplication;

public class LibraryModule extends Module {
    public final BookariApplication application;

    public LibraryModule(BookariApplication application) {
        super("library");
        this.application = application;
    }
}
