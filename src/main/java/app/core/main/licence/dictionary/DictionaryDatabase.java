package app.core.main.licence.dictionary;

import android.content.Context;

/** The course's dictionary database that comes with the licence. */
public class DictionaryDatabase {
    /**
     * The context the dictionary database is bound to.
     */
    public final Context context;

    public DictionaryDatabase(Context context) {
        this.context = context;
    }
}
