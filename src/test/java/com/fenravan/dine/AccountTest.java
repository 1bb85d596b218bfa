/*
 * Drives the account screens through Robolectric: signing in from a booking started while signed
 * out, the guest path, sign-up, the provider sign-in page, and editing the profile then logging
 * out. Each test reaches the sign-in or profile screen by starting an activity and following the
 * one it opens. It fills fields with type, taps buttons, then waits on screen state or on session
 * callbacks captured through into. Session state lives in the static YIDSessionManager calls and
 * in SessionStore, so the @After logout resets both between tests.
 */
package com.fenravan.dine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.android.login.SessionStore;
import com.fenravan.android.login.YIDSessionManager;
import com.fenravan.android.login.webservice.models.LogonResult;
import com.fenravan.android.login.webservice.models.UserProfile;
import com.fenravan.android.webservice.dsl.bo.DslBooking;
import com.fenravan.dine.activities.BookingActivity;
import com.fenravan.dine.activities.DineProfileActivity;
import com.fenravan.dine.activities.DineSignUpActivity;
import com.fenravan.dine.models.DineReservation;
import com.fenravan.dine.utils.UserPreferences;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, sign up, the session across a restart, the profile screen and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    /**
     * The application context shared by the session calls, the stored session and the string
     * lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test starts signed out because of this logout. The session is held behind static
     * YIDSessionManager calls, so without it a sign-in would carry into the next test.
     */
    @After
    public void signOut() {
        YIDSessionManager.logout(app);
    }

    /** A handler that puts the result (or the failure) in box[0]. */
    private static <T> YIDSessionManager.YIDHandler<T> into(Object[] box) {
        // Both callbacks write the same slot, so a caller waits for box[0] to become non-null and
        // then checks its type. It holds the response on success and the Throwable on failure.
        return new YIDSessionManager.YIDHandler<T>() {
            @Override
            public void onSuccess(T response) {
                box[0] = response;
            }

            @Override
            public void onFailure(Error error, Throwable t) {
                box[0] = t;
            }
        };
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills the fixed test email and the given password, then taps sign in. Returns the activity
     * reached if the screen finished, or null if it stayed open and showed a message.
     */
    private static Activity signIn(Activity signIn, String password) throws Exception {
        type(signIn, R.id.email_edit_text, "test@fenravan.example");
        type(signIn, R.id.password_edit_text, password);
        TextView message = signIn.findViewById(R.id.login_message);
        // Clearing the message first stops a message left by an earlier failed attempt from ending
        // the wait below before this attempt has an answer.
        message.setText(null);
        signIn.findViewById(R.id.sign_in_button).performClick();
        await(() -> signIn.isFinishing() || message.length() > 0);
        return signIn.isFinishing() ? follow(signIn) : null;
    }

    @Test
    public void bookingWhileSignedOutSignsInThenGoesOnAndTheSessionIsStored() throws Exception {
        // Opening the booking screen while signed out must lead to the sign-up activity, which
        // follow returns.
        Activity signIn = follow(start(new Intent(app, BookingActivity.class).putExtra("key_merchant", "1001")));
        assertTrue(signIn instanceof DineSignUpActivity);

        // A wrong password must keep the screen open with the sign-in error and leave no session.
        assertNull(signIn(signIn, "wrong"));
        assertEquals(app.getString(R.string.error_sign_in), ((TextView) signIn.findViewById(R.id.login_message)).getText().toString());
        assertFalse(YIDSessionManager.isLoggedIn());

        // After a good password the flow goes on to the booking screen it was heading for.
        assertTrue(signIn(signIn, "Passw0rd!") instanceof BookingActivity);
        assertTrue(YIDSessionManager.isLoggedIn());
        // What a restart restores.
        LogonResult stored = SessionStore.getInstance().loadSession(app);
        assertTrue(stored.isLoggedOn());
        // The stored token must equal the one the live session holds, so a restart resumes this
        // same session.
        assertEquals(YIDSessionManager.getSession().getToken(), stored.getToken());
        assertEquals("Tess Tester", SessionStore.getInstance().loadProfile(app).getFullName());
    }

    @Test
    public void guestNeedsAnEmailToContinue() throws Exception {
        Activity signIn = follow(start(new Intent(app, BookingActivity.class).putExtra("key_merchant", "1001").putExtra("isGuest", true)));
        type(signIn, R.id.firstname_edit_text, "Gus");
        type(signIn, R.id.lastname_edit_text, "Guest");
        TextView message = signIn.findViewById(R.id.login_message);
        // Only the names are filled, so the guest button must refuse: the guest error is on
        // screen, the screen stays open and no session exists.
        signIn.findViewById(R.id.guest_button).performClick();
        await(() -> message.length() > 0);
        assertEquals(app.getString(R.string.error_guest), message.getText().toString());
        assertTrue(onScreen(message));
        assertFalse(signIn.isFinishing());
        assertFalse(YIDSessionManager.isLoggedIn());

        // System.nanoTime gives each run an email no earlier run has used.
        type(signIn, R.id.email_edit_text, "gus" + System.nanoTime() + "@fenravan.example");
        signIn.findViewById(R.id.guest_button).performClick();
        await(signIn::isFinishing);
        assertTrue(follow(signIn) instanceof BookingActivity);
    }

    @Test
    public void signUpCreatesTheAccountOnTheServerAndSignsIn() throws Exception {
        // A fresh email on each run, so sign-up always creates a new account.
        String email = "nora" + System.nanoTime() + "@fenravan.example";
        Activity signUp = follow(start(new Intent(app, DineProfileActivity.class)));
        type(signUp, R.id.firstname_edit_text, "Nora");
        type(signUp, R.id.lastname_edit_text, "New");
        type(signUp, R.id.email_edit_text, email);
        type(signUp, R.id.password_edit_text, "secret99");
        signUp.findViewById(R.id.sign_up_button).performClick();
        await(signUp::isFinishing);
        Activity profile = follow(signUp);
        assertEquals("Nora New", ((TextView) profile.findViewById(R.id.profile_name)).getText().toString());

        // Logging out, then logging in with the new credentials, shows the account exists on the
        // server and not only in the local session.
        YIDSessionManager.logout(app);
        Object[] session = new Object[1];
        YIDSessionManager.login(profile, email, "secret99", into(session));
        await(() -> session[0] != null);
        assertTrue(session[0] instanceof LogonResult);
        assertEquals("Nora New", YIDSessionManager.getProfile().getFullName());
    }

    @Test
    public void facebookSignInGoesThroughTheProviderPage() throws Exception {
        Activity signIn = follow(start(new Intent(app, DineProfileActivity.class)));
        signIn.findViewById(R.id.facebook_button).performClick();
        Activity oauth = follow(signIn);
        // The provider screen's content root holds the WebView as its first child.
        WebView web = (WebView) ((ViewGroup) oauth.findViewById(android.R.id.content)).getChildAt(0);
        // The page the WebView was told to load is fetched with OkHttp, because a Robolectric
        // WebView does not load or run pages itself.
        String page = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build())
                .execute().body().string();
        // The group captures the whole href of the first link whose value contains code=.
        Matcher cont = Pattern.compile("href=\"([^\"]*code=[^\"]*)\"").matcher(page);
        assertTrue(page, cont.find());
        // Handing that URL to the screen's WebViewClient acts as the user following the link, so
        // the client sees the URL carrying the code and can finish the sign-in.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, cont.group(1));
        await(signIn::isFinishing);
        assertEquals(YIDSessionManager.PROVIDER_FACEBOOK, YIDSessionManager.getProvider());
        assertTrue(follow(signIn) instanceof DineProfileActivity);
    }

    @Test
    public void profileUpdatesTheNameOnTheServerAndLogOutClearsSessionAndReservations() throws Exception {
        // signIn returns the screen reached after signing in, which here is the profile screen.
        Activity profile = signIn(follow(start(new Intent(app, DineProfileActivity.class))), "Passw0rd!");
        TextView name = profile.findViewById(R.id.profile_name);
        assertEquals("Tess Tester", name.getText().toString());

        // Saving a new last name must update the header. The separate fetch then shows the server
        // holds the new name, not just the screen.
        type(profile, R.id.lastname_edit_text, "Tested");
        profile.findViewById(R.id.profile_save).performClick();
        await(() -> name.getText().toString().equals("Tess Tested"));
        Object[] fetched = new Object[1];
        YIDSessionManager.fetchProfile(app, into(fetched));
        await(() -> fetched[0] != null);
        assertEquals("Tess Tested", ((UserProfile) fetched[0]).getFullName());
        // The name is set back because every test signs in as the same account and expects its
        // original name.
        type(profile, R.id.lastname_edit_text, "Tester");
        profile.findViewById(R.id.profile_save).performClick();
        await(() -> name.getText().toString().equals("Tess Tester"));

        // A reservation is stored first so that logout has something to clear.
        UserPreferences.addReservation(app, new DineReservation(
                new Gson().fromJson("{\"bookingId\":\"b-account\",\"guestCount\":2}", DslBooking.class)));
        profile.findViewById(R.id.profile_logout).performClick();
        assertTrue(profile.isFinishing());
        assertFalse(YIDSessionManager.isLoggedIn());
        assertNull(SessionStore.getInstance().loadSession(app));
        assertTrue(UserPreferences.getReservations().isEmpty());
        // Reloading from storage checks that the clearing was saved, not only made in memory.
        UserPreferences.loadPreferences(app);
        assertTrue(UserPreferences.getReservations().isEmpty());
    }
}
