/*
 * Runs a social sign-in in a WebView. It loads the OAuth client's authorize URL for the provider
 * named in the intent and watches each navigation for the client's redirect URI. It then trades
 * the redirect's code for a LogonResult. The result goes once to a handler in a static field,
 * which must be set with setCallback before the activity starts. Success, a provider error, a
 * failed exchange and the back button each finish the activity.
 */
package com.fenravan.android.login.oauth;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenravan.android.login.YIDSessionManager.YIDHandler;
import com.fenravan.android.login.webservice.OAuthClient;
import com.fenravan.android.login.webservice.models.LogonResult;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the provider's sign-in page and hands the resulting YID session to the callback.
 */
public class OAuthActivity extends Activity {

    /**
     * Static, so the caller can hand the handler over without the intent. It is cleared after the
     * first result so that a later redirect, back press or response cannot report twice.
     */
    private static YIDHandler<LogonResult> callback;

    public static void setCallback(YIDHandler<LogonResult> handler) {
        callback = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OAuthClient client = OAuthClient.getInstance();
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other URL, such as the provider's own pages, loads normally in the WebView.
                if (!url.startsWith(client.getRedirect())) {
                    return false;
                }
                String code = Uri.parse(url).getQueryParameter("code");
                if (code == null) {
                    fail(new Throwable(Uri.parse(url).getQueryParameter("error")));
                } else {
                    client.getSession2(code, new Callback<LogonResult>() {
                        @Override
                        public void onResponse(Call<LogonResult> call, Response<LogonResult> response) {
                            if (response.isSuccessful() && callback != null) {
                                LogonResult session = response.body();
                                // The expiry is stamped on the device from the local clock plus
                                // LogonResult.validityPeriod, in milliseconds. For example, a
                                // period of 3600000 sets it one hour after this response arrives.
                                session.expiryDate = new Date(System.currentTimeMillis() + LogonResult.validityPeriod);
                                callback.onSuccess(session);
                                callback = null;
                                finish();
                            } else {
                                // Also reached on a success when no handler remains; fail then
                                // only finishes the activity.
                                fail(new Throwable("HTTP " + response.code()));
                            }
                        }

                        @Override
                        public void onFailure(Call<LogonResult> call, Throwable t) {
                            fail(t);
                        }
                    });
                }
                // True stops the WebView from loading the redirect URI itself, whether or not a
                // code was found.
                return true;
            }
        });
        webView.loadUrl(client.getAuthorizeUrl(getIntent().getStringExtra("provider")));
    }

    @Override
    public void onBackPressed() {
        fail(new Throwable("Cancelled"));
    }

    private void fail(Throwable t) {
        if (callback != null) {
            callback.onFailure(YIDHandler.Error.YID_OAUTH_ERROR, t);
            callback = null;
        }
        finish();
    }
}
