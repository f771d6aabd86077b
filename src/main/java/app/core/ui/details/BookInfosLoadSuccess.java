/*
 * Handles a loaded licence by formatting its provider and issued values into the licence text,
 * shown through BookInfosLoadError.show so that both outcomes fill the same DRM account line.
 */
package app.core.ui.details;

import android.app.Activity;

import app.library.bookinfos.BookInfosDetailsView;

import com.google.gson.JsonObject;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import io.reactivex.rxjava3.functions.Consumer;

/** Shows who issued the LCP licence, and when. */
public class BookInfosLoadSuccess implements Consumer<JsonObject> {
    public final BookInfosDetailsView view;
    public final Activity activity;

    public BookInfosLoadSuccess(BookInfosDetailsView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void accept(JsonObject licence) {
        // Both keys must be present: Gson's get returns null for a missing key, and getAsString on
        // it throws.
        BookInfosLoadError.show(view, activity.getString(R.string.lcp_licence, licence.get("provider").getAsString(), licence.get("issued").getAsString()));
    }
}
