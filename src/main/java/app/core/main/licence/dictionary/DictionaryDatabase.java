package app.core.main.licence.dictionary;

import android.content.Context;

/** The content database that comes with the licence: the course's dictionary. */
public class DictionaryDatabase {
    public final Context context;

    public DictionaryDatabase(Context context) {
        this.context = context;
    }
}
