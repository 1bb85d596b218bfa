/*
 * Loads an ordering page from the URL in the arguments into a WebView and reports the cart back to
 * the host activity. A CartJsBridge exposed to the page and an InjectingWebViewClient both receive
 * this fragment as their CartLoadCallback. At creation the WebView is hidden and the progress
 * indicator shown. onCartLoaded hides the progress and passes the cart to the host's
 * CartResultCallback. onCartFailed keeps the WebView hidden and passes the error on.
 */
package com.fenravan.dine.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.fenravan.dine.utils.webview.CartJsBridge;
import com.fenravan.dine.utils.webview.CartLoadCallback;
import com.fenravan.dine.utils.webview.CartResultCallback;
import com.fenravan.dine.utils.webview.InjectingWebViewClient;
import com.fenravan.dine.webservices.singleapp.SingleAppCart;

public class WebOrderFragment extends WebFragment implements CartLoadCallback {
    /**
     * Name under which the bridge object is reachable from the page's JavaScript.
     */
    public static final String JS_INTERFACE = "HTMLOUT";
    private CartResultCallback cb;

    public static WebOrderFragment newInstance(String url) {
        Bundle b = new Bundle();
        b.putString("key_url", url);

        WebOrderFragment fragment = new WebOrderFragment();
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement CartResultCallback makes attaching fail with a
        // ClassCastException.
        cb = (CartResultCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The interface is registered before loadUrl, so the page can reach it from its first
        // load.
        mWebView.addJavascriptInterface(new CartJsBridge(this), JS_INTERFACE);
        mProgress.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        mWebView.loadUrl(getArguments().getString(KEY_URL));

        return v;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        // The base class uses this client for the WebView, and the client gets this fragment as
        // its cart callback.
        return new InjectingWebViewClient(getContext(), this);
    }

    @Override
    public void onCartFailed(Error t) {
        // The WebView stays hidden on failure; the host decides how to show the error.
        // The bridge calls in on its own thread; the views and the host are used on the UI thread.
        mWebView.post(() -> {
            mWebView.setVisibility(View.GONE);
            if (cb != null) cb.onError(t);
        });
    }

    @Override
    public void onCartLoaded(SingleAppCart cart) {
        // Only the progress indicator is hidden here; the WebView stays gone after a cart is
        // loaded.
        mWebView.post(() -> {
            setLoadingState(View.GONE);
            if (cb != null) cb.onSuccess(cart);
        });
    }

    @Override
    public void setLoadingState(int state) {
        // The state is a View visibility constant, such as View.GONE.
        mProgress.setVisibility(state);
    }
}
