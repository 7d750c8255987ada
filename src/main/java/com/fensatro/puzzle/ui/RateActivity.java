/*
 * Shows a rating prompt with four tappable images and acts on the user's choice: an email feedback
 * form, a later reminder, or the app's store page. Opening the screen records the show date and
 * sets the next prompt to 7 through RatePromptDates. Each choice then passes its own value before
 * the screen finishes. A touch tints an image while it is pressed and acts when it is released.
 * When the store page is opened, ratingStarted links openRatingPage, onPause and onResume: the
 * pause time is stored, and the gap until the next resume is sent to Analytics as a timing.
 */
package com.fensatro.puzzle.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnTouch;

import com.fensatro.puzzle.R;

import app.base.BaseActivity;
import app.util.RatePromptDates;
import app.util.Analytics;

public class RateActivity extends BaseActivity {

    @BindView(R.id.activity_rate_needs_work_tv)
    TextView mNeedsWork;

    @BindView(R.id.activity_rate_later_tv)
    TextView mLater;

    @BindView(R.id.activity_rate_give_five_tv)
    TextView mGiveFive;

    /**
     * Wall-clock time taken in onPause after the store page was opened. onResume subtracts it from
     * the current time to get the time spent away.
     */
    private long ratingStartTime;
    /**
     * Set by openRatingPage and cleared in onResume, so at most one timing is sent for each store
     * visit.
     */
    private boolean ratingStarted;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Each back press logs a general event. While a store visit is pending, it also logs an
        // extra event that marks this.
        if (ratingStarted) {
            Analytics.logEvent("Button", "BackButton",
                    "RateActivityWhenRatingStarted", 0L);
        }
        Analytics.logEvent("Button", "BackButton", "RateActivity", 0L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs. The text views are used right after that call
        // returns, so they must be bound by then.
        layoutId = R.layout.activity_rate;
        super.onCreate(savedInstanceState);

        Typeface mainFont = Typeface.createFromAsset(getAssets(), "font.ttf");

        mNeedsWork.setTypeface(mainFont);
        mLater.setTypeface(mainFont);
        mGiveFive.setTypeface(mainFont);

        RatePromptDates.saveLastRateShownDate();
        // Sets the default next prompt. The buttons below pass 30, 7 or -1 in its place.
        RatePromptDates.scheduleRateDialog(7);
    }

    private void openRatingPage() {
        // Set before the store activity starts, so the onPause that follows records the start
        // time.
        ratingStarted = true;
        String pName = getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pName));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=" + pName)));
        }
        RatePromptDates.scheduleRateDialog(-1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ratingStarted) ratingStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ratingStarted) {
            ratingStarted = false;
            Analytics.sendTiming("Maybe Lie", System.currentTimeMillis() - ratingStartTime, "Rating time", "");
        }
    }

    @SuppressWarnings("unused")
    @OnTouch({R.id.activity_rate_needs_work_iv, R.id.activity_rate_later_iv,
            R.id.activity_rate_stars_iv, R.id.activity_rate_give_five_iv})
    boolean processTouch(View view, MotionEvent event) {
        // The light grey SRC_ATOP filter tints only the drawable's opaque pixels as press
        // feedback. ACTION_UP removes it again.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((ImageView) view).getDrawable().setColorFilter(0xffd8d8d8, PorterDuff.Mode.SRC_ATOP);
            view.invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            ((ImageView) view).getDrawable().clearColorFilter();
            view.invalidate();
            // For every choice, the day value goes into the event's numeric value.
            long today = RatePromptDates.getTodayMillis();
            switch (view.getId()) {
                case R.id.activity_rate_needs_work_iv:
                    Analytics.logEvent("Button", "NeedsWork",
                            "needs_work", today);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                            "feedback@puzzle.example"
                    });
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on Puzzlefy World app - it needs some more work");
                    intent.putExtra(Intent.EXTRA_TEXT, "Hello! I wish your app had... ");
                    try {
                        startActivity(Intent.createChooser(intent, "Send email..."));
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(RateActivity.this, "There are no email clients installed.",
                                Toast.LENGTH_SHORT).show();
                    }
                    // Feedback pushes the next prompt to 30, further off than the 7 used by the
                    // later button.
                    RatePromptDates.scheduleRateDialog(30);
                    break;
                case R.id.activity_rate_later_iv:
                    Analytics.logEvent("Button", "RateLater",
                            "later", today);
                    RatePromptDates.scheduleRateDialog(7);
                    break;
                case R.id.activity_rate_stars_iv:
                    Analytics.logEvent("Button", "RateStars",
                            "stars", today);
                    openRatingPage();
                    break;
                case R.id.activity_rate_give_five_iv:
                    Analytics.logEvent("Button", "RateGiveFive",
                            "give5", today);
                    openRatingPage();
                    break;
            }
            // Every release over one of the four images closes the screen, whichever branch ran.
            finish();
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view, so its ACTION_UP arrives here.
        return true;
    }
}
