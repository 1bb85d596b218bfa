/*
 * Lets the user rate the merchant named in the launching intent and post that rating, then shows a
 * confirmation over the screen. The rating bar, the review text and the merchantId extra are sent
 * through DslWebService to a static RatingHandler. On success it adds a RateConfirmationFragment.
 * The activity finishes when that fragment calls onHideCircularReveal. The submit button is
 * enabled only while the rating is above zero, is turned off during a post and is turned back on
 * when the post fails.
 */
package com.fenravan.dine.activities;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.fenravan.dine.R;
import com.fenravan.dine.fragments.CircularRevealFragment;
import com.fenravan.dine.fragments.RateConfirmationFragment;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.WeakRefCallback;

import retrofit2.Call;

/**
 * Rates a merchant (0 to 5 stars and an optional review), then shows the confirmation.
 */
public class RateMerchantActivity extends AppCompatActivity implements CircularRevealFragment.OnHideRevealListener {

    private RatingBar mRatingBar;
    private EditText mReview;
    private Button mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_merchant);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar title comes from the merchantName extra, while the merchantId extra is read
        // again on each submit.
        toolbar.setTitle(getIntent().getStringExtra("merchantName"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        mRatingBar = (RatingBar) findViewById(R.id.rate_bar);
        mReview = (EditText) findViewById(R.id.rate_review);
        mSubmit = (Button) findViewById(R.id.rate_submit);
        // Zero stars can never be submitted, because the button follows the bar: clearing the
        // rating back to 0 disables it again.
        mRatingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> mSubmit.setEnabled(rating > 0));
        mSubmit.setOnClickListener(v -> {
            // Disabled before posting, so a second tap cannot send a duplicate rating while the
            // request is pending; only onFailure turns it back on.
            mSubmit.setEnabled(false);
            DslWebService.getInstance().postRating(getIntent().getStringExtra("merchantId"),
                    mRatingBar.getRating(), mReview.getText().toString(), new RatingHandler(this));
        });
    }

    @Override
    public void onHideCircularReveal(Fragment fragment, float cx, float cy) {
        finish();
    }

    /**
     * Static, so it holds no implicit reference to the activity; it reaches the activity only
     * through getRef, which can return null.
     */
    private static class RatingHandler extends WeakRefCallback<Void, RateMerchantActivity> {

        RatingHandler(RateMerchantActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(Void data) {
            RateMerchantActivity activity = getRef();
            // A response that arrives after the user has left must not add a fragment to a gone or
            // finishing activity.
            if (activity == null || activity.isFinishing()) return;
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, RateConfirmationFragment.newInstance(20, 20,
                            ContextCompat.getColor(activity, R.color.primaryLight)))
                    .commit();
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            // The base handling runs first. The button is then re-enabled for a retry and the
            // error is shown in a Snackbar anchored to it; unlike onSuccess, this also runs while
            // the activity is finishing.
            super.onFailure(call, t);
            RateMerchantActivity activity = getRef();
            if (activity == null) return;
            activity.mSubmit.setEnabled(true);
            Snackbar.make(activity.mSubmit, R.string.default_error_msg, Snackbar.LENGTH_LONG).show();
        }
    }
}
