/*
 * Watches a WebView's resource requests. The first time one targets a checkout.php path on one of
 * two allowed hosts, it runs a script that prepends the injection.html asset into the page's head.
 * The constructor builds that script once from INJECT_FORMAT. The isNotParsed flag, shared by
 * handleUrl and injectScript, limits each client instance to one injection. When a page finishes,
 * the loading indicator is hidden and the WebView is shown.
 */
package com.fenravan.dine.utils.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenravan.dine.utils.DineLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InjectingWebViewClient extends WebViewClient {
    static final String SCRIPT = "javascript:window.HTMLOUT.parse(new XMLSerializer().serializeToString(document));";
    /**
     * The %s receives the asset text. The length check skips pages with no head element instead of
     * failing on el[0].
     */
    static final String INJECT_FORMAT = "javascript:var el = document.getElementsByTagName('head');" +
            "if (el.length > 0) {" +
            "el[0].prepend(%s);}";
    static final String CHECKOUT_PHP = "checkout.php";
    private final String TAG = DineLog.getLogTag(InjectingWebViewClient.class);
    private final CartLoadCallback cb;
    private String injection;
    private boolean hasBeenParsed = true;
    /**
     * Stays true until the first injection is posted. After that, handleUrl skips every URL check.
     */
    private boolean isNotParsed = true;


    public InjectingWebViewClient(Context context, CartLoadCallback cartLoadCallback) {
        cb = cartLoadCallback;
        try {
            // The asset is read once here, so every later match reuses the same prepared script.
            injection = String.format(INJECT_FORMAT, readStream(context.getAssets().open("injection.html")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        DineLog.info("PAGE STARTED", url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DineLog.info("PAGE FINISHED", url);
        // Passing View.GONE hides the indicator. The WebView becomes visible only after a page has
        // finished loading.
        cb.setLoadingState(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return handleUrl(view, request.getUrl());
    }

    @Override
    @SuppressWarnings("deprecation")
    // for API < 21
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        super.shouldInterceptRequest(view, url);
        return handleUrl(view, Uri.parse(url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Loads every navigation in this same WebView and returns true, so the default handling is
        // not applied.
        view.loadUrl(request.getUrl().toString());
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DineLog.info(TAG, url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    private WebResourceResponse handleUrl(WebView view, Uri uri) {

        DineLog.info(TAG, uri.toString());


        if (isNotParsed) {
            String lastPathSegment = uri.getLastPathSegment();
            boolean isCheckoutPage = lastPathSegment != null && lastPathSegment.contains(CHECKOUT_PHP);
            String host = uri.getHost();
            boolean isValidSite = host != null && (host.equalsIgnoreCase("www.singleapp.com") || host.equalsIgnoreCase("www.qa.ypdine.ca"));
            if (isValidSite && isCheckoutPage) {
                injectScript(view);
            }
        }
        // Returning null never supplies a response, so the WebView still fetches each request
        // itself.
        return null;
    }

    // Injects the script only once, on the first checkout page request
    private void injectScript(WebView view) {
        if (!isNotParsed) {
            return;
        }
        // Requests arrive on a WebView background thread; the script is run on the UI thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.post(() -> view.evaluateJavascript(injection, value -> DineLog.info(TAG, value)));
        } else {
            view.post(() -> view.loadUrl(injection));
        }
        // Cleared right after posting, before the script has run, so later checkout requests are
        // ignored even while evaluation is pending.
        isNotParsed = false;
    }

    /**
     * Appends a newline after each line, so an empty asset yields an empty string. On a read
     * error, the text read so far is returned, and the stream is closed in the finally block.
     */
    private String readStream(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line + "\n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }
}
