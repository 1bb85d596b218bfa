/*
 * Drives the proxy of a VceWebViewClient with page start, page finish, scale change and
 * URL-loading calls. It records in calls what reaches the app client and the event listener. The
 * final assertion fixes which side each event reaches and the order within one event. After
 * deactivate, only the app client still gets page finished.
 */
package com.comscore.android.vce;

import android.app.Application;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wrapping client forwards the app client's overridden callbacks and reports page events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VceWebViewClientTest {
    /**
     * Shared by both recorders, so its order shows the call order across them.
     */
    private final List<String> calls = new ArrayList<>();

    private final WebViewEventListener listener = new WebViewEventListener() {
        @Override
        public void onPageStarted() {
            calls.add("listener started");
        }

        @Override
        public void onPageFinished() {
            calls.add("listener finished");
        }

        @Override
        public void onScaleChanged(float scale) {
            calls.add("listener scale " + scale);
        }
    };

    private final WebViewClient appClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            calls.add("app finished " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return url.startsWith("tel:");
        }
    };

    @Test
    public void forwardsOverriddenCallbacksAndPageEvents() {
        VceWebViewClient vce = new VceWebViewClient(null, new VceConfig(false), listener, appClient);
        WebViewClient proxy = vce.getProxyClient();
        WebView webView = new WebView(RuntimeEnvironment.getApplication());

        proxy.onPageStarted(webView, "http://a/", (Bitmap) null);
        proxy.onPageFinished(webView, "http://a/");
        // The listener is expected to get the new scale, 2.0, not the old one.
        proxy.onScaleChanged(webView, 1f, 2f);
        assertTrue(proxy.shouldOverrideUrlLoading(webView, "tel:123"));
        assertEquals(false, proxy.shouldOverrideUrlLoading(webView, "http://b/"));

        vce.deactivate();
        proxy.onPageFinished(webView, "http://c/");

        // For page finished the app client comes before the listener. The app client does not
        // override page started, so that event leaves only the listener's entry.
        assertEquals(java.util.Arrays.asList("listener started", "app finished http://a/", "listener finished",
                "listener scale 2.0", "app finished http://c/"), calls);
    }
}
