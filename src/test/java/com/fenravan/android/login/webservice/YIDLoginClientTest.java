/*
 * Signs in against the server started by StandInServer, using the URL, client id and signing key
 * from the app's properties, and checks which requests are accepted or rejected. logOn builds a
 * new client for each call, waits for its callback by idling the main looper, and returns the raw
 * response. The server starts once for the class. SignIn.clockSkew is reset after each test so a
 * skew set by one test does not reach the next.
 */
package com.fenravan.android.login.webservice;

import android.app.Application;
import android.os.Looper;

import com.fenravan.android.login.webservice.models.LogonResult;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileInputStream;
import java.util.Properties;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.SignIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in client's requests are HMAC-signed, and the stand-in checks them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YIDLoginClientTest {
    private static final Properties props = new Properties();

    @BeforeClass
    public static void startServer() throws Exception {
        // The path is relative, so the tests must run from the module directory.
        props.load(new FileInputStream("src/main/assets/app.properties"));
        StandInServer.start();
    }

    @After
    public void resetClock() {
        SignIn.clockSkew = 0;
    }

    private Response<LogonResult> logOn(String secret, String password) throws Exception {
        YIDLoginClient client = new YIDLoginClient(props.getProperty("yid.prod.url"),
                props.getProperty("yid.prod.client"), secret, false);
        // An array, so the anonymous callback, which can capture only effectively final locals,
        // can hand back the response.
        Response<?>[] result = new Response<?>[1];
        client.logOn2("test@fenravan.example", password, new Callback<LogonResult>() {
            @Override
            public void onResponse(Call<LogonResult> call, Response<LogonResult> response) {
                result[0] = response;
            }

            @Override
            public void onFailure(Call<LogonResult> call, Throwable t) {
                // Any transport failure fails the test instead of leaving the result empty.
                throw new AssertionError(t);
            }
        });
        // Polls every 10 ms for up to 10 seconds, idling the main looper each time so the posted
        // callback can run. With no answer by then, it returns null.
        for (long end = System.currentTimeMillis() + 10000; result[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (Response<LogonResult>) result[0];
    }

    @Test
    public void signedLogonIsAcceptedAndBadSignaturesAreNot() throws Exception {
        Response<LogonResult> ok = logOn(props.getProperty("yid.prod.secret"), "Passw0rd!");
        assertEquals(200, ok.code());
        // Status 1 is an accepted sign-in that carries a token. A wrong password still gets a
        // body, with status 2.
        assertEquals(1, ok.body().getLogonStatus());
        assertNotNull(ok.body().getToken());
        assertEquals(2, logOn(props.getProperty("yid.prod.secret"), "wrong").body().getLogonStatus());

        // A wrong key gives 401, and so does a plain request with no signature at all.
        assertEquals(401, logOn("not-the-secret", "Passw0rd!").code());
        okhttp3.Response unsigned = new OkHttpClient().newCall(new Request.Builder()
                .url(props.getProperty("yid.prod.url") + "logon")
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build()).execute();
        assertEquals(401, unsigned.code());
    }

    @Test
    public void clockOffsetAnswerMakesTheClientSignAgain() throws Exception {
        // A nonzero skew sets the server's clock apart from the client's; the logon is still
        // expected to end in 200 with status 1.
        SignIn.clockSkew = 3600;
        Response<LogonResult> response = logOn(props.getProperty("yid.prod.secret"), "Passw0rd!");
        assertEquals(200, response.code());
        assertEquals(1, response.body().getLogonStatus());
    }
}
