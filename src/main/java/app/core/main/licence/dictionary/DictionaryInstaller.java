package app.core.main.licence.dictionary;

import android.content.Context;

/** The dictionary database as installed on the device. */
public class DictionaryInstaller extends DictionaryDatabase {
    /**
     * Passes the context through unchanged to DictionaryDatabase.
     */
    public DictionaryInstaller(Context context) {
        super(context);
    }
}
