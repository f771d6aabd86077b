/*
 * Reads the dictionary names bundled as the embedded_dictionaries string array and wraps each one
 * in a small value object.
 */
package app.data.core.lexicon.entries;

import android.content.res.Resources;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.ArrayList;
import java.util.List;

public class EmbeddedDictionary {
    public final String name;

    public EmbeddedDictionary(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static List<EmbeddedDictionary> list(Resources resources) {
        List<EmbeddedDictionary> entries = new ArrayList<>();
        // One entry per array string, in resource order; duplicates are kept.
        for (String name : resources.getStringArray(R.array.embedded_dictionaries)) {
            entries.add(new EmbeddedDictionary(name));
        }
        return entries;
    }
}
