/*
 * Collects credentials and offers sign-in, sign-up, guest, Facebook and Google entry, each
 * reporting through Handler. A success launches the Parcelable "next" extra, if the caller
 * supplied one, and closes the screen. A failure keeps the screen open and shows a message chosen
 * by the action. Sign-up is two calls in sequence: its success handler does not finish but starts
 * a profile update, and only that update's success moves on.
 */
package com.fenravan.dine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.android.login.YIDSessionManager;
import com.fenravan.android.login.YIDSessionManager.YIDHandler;
import com.fenravan.android.login.webservice.models.LogonResult;
import com.fenravan.dine.R;

/**
 * Sign in, sign up or continue as a guest, then open the "next" intent if one was given.
 */
public class DineSignUpActivity extends AppCompatActivity {

    private EditText mFirstName;
    private EditText mLastName;
    private EditText mEmail;
    private EditText mPassword;
    private TextView mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        mFirstName = findViewById(R.id.firstname_edit_text);
        mLastName = findViewById(R.id.lastname_edit_text);
        mEmail = findViewById(R.id.email_edit_text);
        mPassword = findViewById(R.id.password_edit_text);
        mMessage = findViewById(R.id.login_message);
        // A missing "showGuest" extra counts as false, so callers that don't ask get no guest
        // option; GONE also frees the button's layout space.
        findViewById(R.id.guest_button).setVisibility(getIntent().getBooleanExtra("showGuest", false) ? View.VISIBLE : View.GONE);

        findViewById(R.id.sign_in_button).setOnClickListener(v ->
                YIDSessionManager.login(this, text(mEmail), text(mPassword), new Handler<>(R.string.error_sign_in)));
        findViewById(R.id.sign_up_button).setOnClickListener(v ->
                YIDSessionManager.signUp(this, null, text(mEmail), text(mPassword), new Handler<LogonResult>(R.string.error_sign_up) {
                    @Override
                    public void onSuccess(LogonResult response) {
                        // The new account gets the names typed in before the next screen reads the profile.
                        YIDSessionManager.updateProfile(DineSignUpActivity.this, text(mFirstName), text(mLastName), null,
                                new Handler<>(R.string.error_null_cursor));
                    }
                }));
        findViewById(R.id.guest_button).setOnClickListener(v ->
                YIDSessionManager.loginAsGuest(this, text(mEmail), text(mFirstName), text(mLastName), new Handler<>(R.string.error_guest)));
        findViewById(R.id.facebook_button).setOnClickListener(v ->
                YIDSessionManager.loginWithFacebook(this, new Handler<>(R.string.error_null_cursor)));
        findViewById(R.id.google_button).setOnClickListener(v ->
                YIDSessionManager.loginWithGoogle(this, new Handler<>(R.string.error_null_cursor)));
    }

    private static String text(EditText field) {
        // Every field passes through this trim, so leading or trailing spaces never reach the
        // session calls.
        return field.getText().toString().trim();
    }

    /**
     * Goes on to the next screen on success, shows the error and stays on failure.
     */
    private class Handler<T> implements YIDHandler<T> {
        /**
         * String resource id shown for any failure other than the confirm-email error.
         */
        private final int mErrorText;

        Handler(int errorText) {
            mErrorText = errorText;
        }

        @Override
        public void onSuccess(T response) {
            // "next" is read from the activity's intent when the callback runs. With no "next"
            // extra, the screen simply closes.
            Intent next = getIntent().getParcelableExtra("next");
            if (next != null) {
                startActivity(next);
            }
            finish();
        }

        @Override
        public void onFailure(Error error, Throwable t) {
            // Example: a sign-in failing with YID_CONFIRM_EMAIL_ERROR shows error_confirm_email,
            // and any other sign-in failure shows error_sign_in.
            mMessage.setText(error == Error.YID_CONFIRM_EMAIL_ERROR ? R.string.error_confirm_email : mErrorText);
        }
    }
}
