/*
 * Shows the signed-in user's profile and lets them edit first name, last name and phone. onCreate
 * checks the session first. When signed out, it hands off to sign-up with an intent back to this
 * screen and ends before any view is built. Otherwise it binds the views, wires save and logout,
 * and fills the form from the cached profile or fetches one. Save and fetch both report through
 * ProfileHandler, whose flag decides whether a success also shows a "saved" toast.
 */
package com.fenravan.dine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravan.android.login.YIDSessionManager;
import com.fenravan.android.login.YIDSessionManager.YIDHandler;
import com.fenravan.android.login.webservice.models.UserProfile;
import com.fenravan.dine.R;
import com.fenravan.dine.utils.IntentLauncher;

/**
 * The signed-in user's profile: shows it, saves name and phone changes, logs out.
 */
public class DineProfileActivity extends AppCompatActivity {

    private TextView mName;
    private TextView mEmail;
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mPhone;
    private TextView mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!YIDSessionManager.isLoggedIn()) {
            // Signed out: sign in first, then come back here.
            IntentLauncher.startSignUp(this, new Intent(this, DineProfileActivity.class));
            finish();
            // Returning here keeps the rest of onCreate from running on a finishing activity that
            // has no layout, so the view fields are never used while null.
            return;
        }
        setContentView(R.layout.activity_profile);
        mName = findViewById(R.id.profile_name);
        mEmail = findViewById(R.id.profile_email);
        mFirstName = findViewById(R.id.firstname_edit_text);
        mLastName = findViewById(R.id.lastname_edit_text);
        mPhone = findViewById(R.id.phone_edit_text);
        mMessage = findViewById(R.id.login_message);

        // Values are trimmed before sending, so a field holding only spaces goes out empty. A
        // successful save comes back through show, which rewrites every field from the returned
        // profile.
        findViewById(R.id.profile_save).setOnClickListener(v -> YIDSessionManager.updateProfile(this,
                mFirstName.getText().toString().trim(), mLastName.getText().toString().trim(),
                mPhone.getText().toString().trim(), new ProfileHandler(true)));
        findViewById(R.id.profile_logout).setOnClickListener(v -> {
            // logout is given no handler here, so the screen closes without waiting on any result.
            YIDSessionManager.logout(this);
            finish();
        });

        if (YIDSessionManager.getProfile() != null) {
            show(YIDSessionManager.getProfile());
        } else {
            YIDSessionManager.fetchProfile(this, new ProfileHandler(false));
        }
    }

    private void show(UserProfile profile) {
        mName.setText(profile.getFullName());
        mEmail.setText(profile.getEmail());
        mFirstName.setText(profile.getProfileProperty(UserProfile.PROP_FIRST_NAME));
        mLastName.setText(profile.getProfileProperty(UserProfile.PROP_LAST_NAME));
        mPhone.setText(profile.getPhoneOrMobileNumber());
        // Clears any earlier failure text once a profile has loaded.
        mMessage.setText(null);
    }

    private class ProfileHandler implements YIDHandler<UserProfile> {
        /**
         * True for the save path, false for the initial fetch; only true adds the toast.
         */
        private final boolean mSaved;

        ProfileHandler(boolean saved) {
            mSaved = saved;
        }

        @Override
        public void onSuccess(UserProfile profile) {
            show(profile);
            if (mSaved) {
                Toast.makeText(DineProfileActivity.this, R.string.profile_saved, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Error error, Throwable t) {
            // Every failure shows the same string whatever the error, and the form keeps whatever
            // it held.
            mMessage.setText(R.string.error_null_cursor);
        }
    }
}
