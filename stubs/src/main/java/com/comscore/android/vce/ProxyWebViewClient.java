// Stand-in for the comScore SDK's ProxyWebViewClient (no registry serves the SDK): the alternate
// client, which forwards page loading to the wrapped client and page events to the listener.
package com.comscore.android.vce;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProxyWebViewClient extends WebViewClient {
    private final VceWebViewClient vceClient;

    ProxyWebViewClient(VceWebViewClient vceClient) {
        this.vceClient = vceClient;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        WebViewClient client = vceClient.getDelegateClient();
        if (client != null) {
            client.onPageStarted(view, url, favicon);
        }
        if (vceClient.active) {
            vceClient.listener.onPageStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WebViewClient client = vceClient.getDelegateClient();
        if (client != null) {
            client.onPageFinished(view, url);
        }
        if (vceClient.active) {
            vceClient.listener.onPageFinished();
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        WebViewClient client = vceClient.getDelegateClient();
        if (client != null) {
            client.onScaleChanged(view, oldScale, newScale);
        }
        if (vceClient.active) {
            vceClient.listener.onScaleChanged(newScale);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebViewClient client = vceClient.getDelegateClient();
        return client != null ? client.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
    }
}
