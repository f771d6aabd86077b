/*
 * A rate-the-app dialog: a title showing the app name and icon, a five-star bar, and three
 * buttons. The long constructor packs its settings into the fragment's arguments, and
 * onCreateDialog builds the views from those arguments only. onClick reads the stars. The "later"
 * button leaves future prompts on, while the other two record an opt-out through RatingTimer. A
 * rating of four stars or more goes to the store page, and a lower one goes to the feedback
 * listener.
 */
package app.rating.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidsx.rateme.OnFeedbackListener;
import com.androidsx.rateme.OnRatingListener;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** Rate-me: stars, then the store page or feedback; a rating or "never" ends the prompts. */
public class RatingDialog extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Created in onCreateDialog; onClick reads the chosen rating from it.
     */
    public RatingBar stars;

    /**
     * No-argument constructor the framework uses to recreate the fragment; the arguments then come
     * back from the saved state.
     */
    public RatingDialog() {
        super();
    }

    public RatingDialog(String appPackageName, String appName, int headerBackgroundColor, int headerTextColor, int bodyBackgroundColor,
            int bodyTextColor, boolean feedbackByEmailEnabled, String feedbackEmail, OnFeedbackListener feedbackListener, String storeName,
            boolean showShareButton, int iconResId, int lineDividerColor, int rateButtonBackgroundColor, int rateButtonTextColor,
            int rateButtonPressedBackgroundColor, int defaultStarsSelected, int iconCloseColor, int iconShareColor,
            boolean showOkButtonByDefault, OnRatingListener ratingListener) {
        Bundle args = new Bundle();
        args.putString("package", appPackageName);
        args.putString("name", appName);
        args.putString("store", storeName);
        // The order of this packed array is what onCreateDialog reads: 0 header background, 1 body
        // background, 2 body text colour, 3 icon resource, 4 default stars.
        args.putIntArray("looks", new int[]{headerBackgroundColor, bodyBackgroundColor, bodyTextColor, iconResId, defaultStarsSelected});
        // putParcelable requires both listener objects to be Parcelable.
        args.putParcelable("feedback", feedbackListener);
        args.putParcelable("rating", ratingListener);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] looks = getArguments().getIntArray("looks");
        TextView title = new TextView(getActivity());
        title.setText(getString(R.string.rate_title, getArguments().getString("name")));
        title.setBackgroundColor(looks[0]);
        // The title text uses the body text colour at index 2, not a separate header text colour.
        title.setTextColor(looks[2]);
        title.setCompoundDrawablesWithIntrinsicBounds(looks[3], 0, 0, 0);
        title.setPadding(24, 24, 24, 24);
        stars = new RatingBar(getActivity());
        stars.setNumStars(5);
        // Step size 1 gives whole-star ratings such as 3.0 or 4.0.
        stars.setStepSize(1);
        stars.setRating(looks[4]);
        LinearLayout body = new LinearLayout(getActivity());
        body.setBackgroundColor(looks[1]);
        body.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new AlertDialog.Builder(getActivity()).setCustomTitle(title).setView(body)
                .setPositiveButton(getString(R.string.rate_on, getArguments().getString("store")), this)
                .setNeutralButton(R.string.rate_never, this).setNegativeButton(R.string.rate_later, this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button except "later" opts out of future prompts, including the store button.
        if (which != DialogInterface.BUTTON_NEGATIVE) {
            RatingTimer.setOptOut(getActivity());
        }
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        float rating = stars.getRating();
        OnRatingListener listener = getArguments().getParcelable("rating");
        if (rating >= 4) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getArguments().getString("package"))));
            listener.onRating(OnRatingListener.RatingAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY, rating);
        } else {
            listener.onRating(OnRatingListener.RatingAction.LOW_RATING, rating);
            ((OnFeedbackListener) getArguments().getParcelable("feedback")).onFeedback(rating);
        }
    }
}
