/*
 * Decides whether a rating prompt may appear and, when it does, builds and shows a themed
 * RatingDialog wired to two listeners. The constructor runs RateMeInitTask so that RatingTimer's
 * static launch count, install date and opt-out flag are ready before shouldShow reads them. show
 * does not check the thresholds again; that check is left to shouldShow. A star rating goes to
 * SaveInPrefOnRatingListener, which stores it and then runs ratingCallback. A feedback request
 * goes to DeskOnFeedbackListener, which opens the desk contact form.
 */
package com.ixrovel.android.popups;

import app.core.android.AppState;
import app.util2.AppUtils;
import app.core.android.popups.Popup;
import app.core.android.popups.PopupSetting;
import app.core.android.popups.RateMeInitTask;
import app.core.ui.utils.ThemeUtils;
import com.hw.cookie.ebookreader.model.BookInfos;
import app.rating.dialog.RatingDialog;
import app.rating.dialog.RatingTimer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.androidsx.rateme.DefaultOnRatingListener;
import com.androidsx.rateme.OnFeedbackListener;
import com.androidsx.rateme.OnRatingListener;
import com.ixrovel.android.AppStore;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import tasks.background.core.exec.BackgroundExecutor;

import java.util.Date;

public class RateMePopup implements Popup {

    /**
     * Settings for the RateMePopup
     */
    public enum Settings {
        /**
         * Each constant pairs a minimum number of days since install with a minimum launch count.
         * shouldShow uses SINGLE_BOOK, which means 30 days and 30 launches.
         */
        NORMAL(7, 15),
        SINGLE_BOOK(30, 30);

        private final int installDays;
        private final int launchTimes;

        Settings(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }

    /**
     * Saves the rating as an int in the app preferences under "rating". If a book is open in
     * AppState, it also sets that book's rating and saves it through the library. It then runs the
     * optional action.
     */
    public static class SaveInPrefOnRatingListener implements OnRatingListener {

        private final Runnable onRatingAction;

        public SaveInPrefOnRatingListener() {
            this(null);
        }

        public SaveInPrefOnRatingListener(Runnable onRatingAction) {
            this.onRatingAction = onRatingAction;
        }

        @Override
        public void onRating(RatingAction ratingAction, float rating) {
            // The cast truncates, so a rating of 4.5 is stored as 4.
            BookariApplication.instance.getPreferences().edit().putInt("rating", (int) rating).apply();
            final BookInfos currentBook = AppState.instance.bookInfos;
            if (currentBook != null) {
                currentBook.setRating((int) rating);
                BookariApplication.instance.library.saveBookMetadata(currentBook);
            }
            // onRatingAction is null when the no-arg constructor was used, and that includes every
            // instance recreated from a Parcel.
            if (onRatingAction != null) {
                onRatingAction.run();
            }
        }

        /**
         * Nothing is written to the Parcel, so a recreated listener still saves the rating but
         * runs no action.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Object createFromParcel(Parcel source) {
                return new SaveInPrefOnRatingListener();
            }

            @Override
            public Object[] newArray(int size) {
                return new SaveInPrefOnRatingListener[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    /**
     * Passes the activity given at construction and the fixed label "Rating FeedBack" to
     * AppUtils.showDeskContactUs. The rating value itself is not passed on.
     */
    public static class DeskOnFeedbackListener implements OnFeedbackListener {

        private final Activity activity;

        private DeskOnFeedbackListener() {
            this(null);
        }

        private DeskOnFeedbackListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onFeedback(float rating) {
            AppUtils.showDeskContactUs(activity, "Rating FeedBack");
        }

        /**
         * A listener recreated from a Parcel is built with the private no-arg constructor, so its
         * activity is null.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Object createFromParcel(Parcel source) {
                return new DeskOnFeedbackListener();
            }

            @Override
            public Object[] newArray(int size) {
                return new DeskOnFeedbackListener[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    /**
     * Used to read timer state, resolve theme colours, reach the fragment manager and open the
     * feedback form.
     */
    public final Activity activity;
    /**
     * Callback run after the user gave a rating.
     */
    public Runnable ratingCallback;

    public RateMePopup(final Activity activity) {
        this.activity = activity;
        // Initialisation runs before shouldShow reads the RatingTimer values.
        new RateMeInitTask(activity).run();
    }

    /**
     * Trace with SINGLE_BOOK: if the user opted out, the result is false. With 30 or more
     * launches, RatingTimer.onConditionsMet runs and the result is true. Otherwise, if fewer than
     * 30 days have passed since installDate, it returns false early without calling
     * onConditionsMet. After that, onConditionsMet runs and the result is true.
     */
    @Override
    public boolean shouldShow() {
        final Settings setting = Settings.SINGLE_BOOK;
        final int installDays = setting.installDays;
        final int launchTimes = setting.launchTimes;
        boolean show = false;
        if (!RatingTimer.optOut) {
            // Show after enough launches, or once the app has been installed long enough
            if (RatingTimer.launchCount >= launchTimes) {
                RatingTimer.onConditionsMet(activity);
            } else {
                // 30 * 24 * 60 * 60 is 2,592,000 in int, and only the final 1000L widens the
                // product to long (2,592,000,000 ms), so the product does not overflow.
                if (new Date().getTime() - RatingTimer.installDate.getTime() < installDays * 24 * 60 * 60 * 1000L) {
                    return show;
                }
                RatingTimer.onConditionsMet(activity);
            }
            show = true;
        }
        return show;
    }

    /**
     * ratingCallback is read at this point, so it must be assigned before show is called to have
     * any effect.
     */
    @Override
    public void show(PopupSetting popupSetting) {
        new DefaultOnRatingListener();

        OnRatingListener onRatingListener = new SaveInPrefOnRatingListener(ratingCallback);

        DeskOnFeedbackListener feedbackListener = new DeskOnFeedbackListener(activity);

        final int colorBg = ThemeUtils.getThemeColor(activity, R.attr.themeBg);
        final int colorText = ThemeUtils.getThemeColor(activity, R.attr.text_color);
        // This uses the same themeBg attribute as colorBg, so both background values are equal.
        final int colorBgSecond = ThemeUtils.getThemeColor(activity, R.attr.themeBg);
        final int colorWhite = ContextCompat.getColor(activity, R.color.white);
        final int colorBgButton = ThemeUtils.getThemeColor(activity, R.attr.defaultBgButtonsPopup);
        // The dialog receives the package name, the app name, the Google Play store name and the
        // logo, together with the theme colours, the feedback listener and the rating listener.
        RatingDialog dialog = new RatingDialog(activity.getPackageName(), "Chinese", colorBg,
                -1,
                colorBgSecond,
                colorText,
                false, null, feedbackListener,
                AppStore.GOOGLE_PLAY.storeName,
                false,
                R.mipmap.app_logo,
                colorBg, colorBgButton, colorWhite, Color.GRAY,
                0, -1, -1,
                true, onRatingListener);
        // Any exception from show is caught and logged, so a failed dialog does not propagate to
        // the caller.
        try {
            dialog.show(activity.getFragmentManager(), "plain-dialog");
        } catch (Exception e) {
            Log.e("RateMePopup", "displayGlobalPopup: dialog.show failed", e);
        }
    }
}
