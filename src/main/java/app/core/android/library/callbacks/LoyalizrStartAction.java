/*
 * Handles an incoming sign-in link. It shows a loading dialog, parses the link's data parameter
 * into event objects on an I/O thread, and feeds them one by one to a StoreSigninHandler. Errors
 * are shown on the UI thread through ShowErrorRunnable, and completion dismisses the loading
 * dialog there.
 */
package app.core.android.library.callbacks;

import android.net.Uri;

import app.store.signin.ShowErrorRunnable;
import app.store.signin.StoreSigninContext;
import app.store.signin.StoreSigninHandler;
import app.util2.AppUtils;
import core.drm.urms.ShowLoadingDialogRunnable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Hands the sign-in link's events in order to StoreSigninHandler. */
public class LoyalizrStartAction implements Runnable {
    private static final String EVENTS = "com.ixrovel.android.appinvite.model.";
    public final MnoActivity activity;

    public LoyalizrStartAction(MnoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MaterialDialog loading = new MaterialDialog.Builder(activity).content(R.string.loading).progress(true, 0).build();
        new ShowLoadingDialogRunnable(loading, activity).run();
        // The context carries the loading dialog and the activity's finish method for the handler
        // to use.
        StoreSigninContext context = new StoreSigninContext(activity.getBookariApplication(), activity, loading, activity::finish);
        Uri link = activity.getIntent().getData();
        // Parsing runs inside fromCallable on the I/O scheduler, so a bad link or an unknown class
        // reaches the error callback and is not thrown here. flatMapIterable then emits the list's
        // events one at a time, in list order.
        Observable.fromCallable(() -> readEvents(link)).flatMapIterable(events -> events).subscribeOn(Schedulers.io())
                .subscribe(new StoreSigninHandler(context), error -> activity.runOnUiThread(new ShowErrorRunnable(context, error)),
                        () -> activity.runOnUiThread(() -> AppUtils.dismissDialogSafely(activity, loading)));
    }

    public static List<Object> readEvents(Uri link) throws ClassNotFoundException {
        Gson gson = new Gson();
        List<Object> events = new ArrayList<>();
        // Each key of the data object names a class in the events package, and its value is that
        // class's JSON. A key Foo is read into the class named EVENTS + Foo. Gson's JsonObject
        // keeps insertion order, so events follow the link's key order.
        for (Map.Entry<String, JsonElement> event : JsonParser.parseString(link.getQueryParameter("data")).getAsJsonObject().entrySet()) {
            events.add(gson.fromJson(event.getValue(), Class.forName(EVENTS + event.getKey())));
        }
        return events;
    }
}
