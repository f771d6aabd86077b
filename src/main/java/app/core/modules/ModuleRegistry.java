/*
 * Holds the application and a map of modules keyed by id; the LinkedHashMap keeps modules in the
 * order they are put in.
 */
package app.core.modules;

import com.ixrovel.android.library.BookariApplication;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModuleRegistry {
    public final BookariApplication application;
    public final Map<String, Module> modules = new LinkedHashMap<>();

    public ModuleRegistry(BookariApplication application) {
        this.application = application;
    }
}
