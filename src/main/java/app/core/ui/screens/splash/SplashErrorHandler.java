/*
 * Shows the error's message in a close dialog on the splash screen.
 */
package app.core.ui.screens.splash;

import app.util2.AppUtils;

import com.ixrovel.android.library.activities.BookariSingleBookSplashScreen;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import io.reactivex.rxjava3.functions.Consumer;

/** No book found: the single-book splash says why and closes with the dialog. */
public class SplashErrorHandler implements Consumer<Throwable> {
    public final BookariSingleBookSplashScreen activity;

    public SplashErrorHandler(BookariSingleBookSplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable error) {
        // The dialog's button finishes the activity, so the splash never goes on after an error.
        AppUtils.showCloseDialog(activity, activity.getString(R.string.error), error.getMessage(), (dialog, which) -> activity.finish());
    }
}
