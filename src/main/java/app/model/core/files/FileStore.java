package app.model.core.files;

import app.data.core.lexicon.entries.EmbeddedDictionary;

import com.ixrovel.android.library.BookariApplication;

import java.util.List;

/** Where the app records the files it manages. */
public interface FileStore {
    /**
     * The default reads resources through the static application instance, so that instance must
     * already exist.
     */
    default List<EmbeddedDictionary> getLexiconEntries() {
        return EmbeddedDictionary.list(BookariApplication.instance.getResources());
    }
}
