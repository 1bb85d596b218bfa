/*
 * Wraps an app-supplied WebViewClient in a client owned by this object, which forwards each
 * WebView callback to the app's client and also reports page start, page finish and scale changes
 * to a listener. The constructor stores the app's client and at once builds the proxy, choosing a
 * ProxyWebViewClient when the config asks for the alternate client, and otherwise the local
 * DelegatingWebViewClient. Each delegating callback reads the delegate reference at call time, so
 * after clear() the callbacks find no delegate and run the WebViewClient base behaviour. The
 * active flag only gates the listener notifications; deactivate() stops those while forwarding
 * continues.
 */
package com.comscore.android.vce;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Holds the state shared by the proxy it builds: the delegate reference, the active flag, the
 * listener and the config, all read by the proxy on every callback.
 */
class VceWebViewClient {

    private static String LOG_TAG = "VceWebViewClient";

    final VceOwner owner;
    /**
     * Consulted when the proxy is built, and re-read inside onUnhandledKeyEvent and
     * shouldInterceptRequest on every call.
     */
    final VceConfig config;
    /**
     * Notified only from onPageStarted, onPageFinished and onScaleChanged, and only while active
     * is true.
     */
    final WebViewEventListener listener;

    /**
     * Assigned only by initProxyClient, which the constructor calls, so it is set before any other
     * method can run.
     */
    ClearableReference<WebViewClient> proxyClient;
    /**
     * The app's own client; every forwarding callback null-checks both this reference and what it
     * holds before using it.
     */
    ClearableReference<WebViewClient> delegateClient;

    /**
     * Starts true; deactivate() is the only code that changes it, and nothing shown sets it back.
     */
    boolean active;

    /**
     * The fields are assigned before initProxyClient() runs, because that call reads config and
     * may hand this object to ProxyWebViewClient.
     */
    VceWebViewClient(final VceOwner vce, final VceConfig config, final WebViewEventListener listener,
                     final WebViewClient client) {
        this.owner = vce;
        this.config = config;
        this.listener = listener;
        delegateClient = new ClearableReference<WebViewClient>(client);
        active = true;
        initProxyClient();
    }

    /**
     * Silences listener notifications only; calls to the delegate and the base-class fallbacks
     * keep running.
     */
    void deactivate() {
        this.active = false;
    }

    /**
     * Drops both references but leaves active as it is; a WebView still holding the proxy object
     * keeps calling it, and with no delegate each callback takes the base-class branch.
     */
    void clear() {
        delegateClient.clear();
        proxyClient.clear();
    }

    /**
     * Returns the object meant to be installed on the WebView in place of the app's client.
     */
    WebViewClient getProxyClient() {
        return proxyClient.get();
    }

    WebViewClient getDelegateClient() {
        return delegateClient.get();
    }

    /**
     * Calling this again replaces proxyClient with a new instance, and the old proxy is no longer
     * reachable through this object.
     */
    void initProxyClient() {
        if (config.usesAlternateClient()) {
            // The early return means the DelegatingWebViewClient below is never created on the
            // alternate path.
            proxyClient = new ClearableReference<WebViewClient>(new ProxyWebViewClient(this));
            return;
        }
        // The delegating client forwards the public callbacks to the
        // delegateClient when it is available and implements the method;
        // otherwise the super class's implementation is called.
        class DelegatingWebViewClient extends WebViewClient {

            @Override
            public void doUpdateVisitedHistory(final WebView view,
                                               String url, boolean isReload) {
                // The delegate is read at call time through the outer instance, not captured when
                // the proxy is built, so clearing it affects callbacks still to come.
                WebViewClient client = delegateClient != null ?
                        delegateClient.get() : null;
                // The check gets the method name plus the exact parameter types, so it tests this
                // particular overload. For example, an app client that overrides only
                // onPageFinished gets that call forwarded, while every other callback here runs
                // the WebViewClient default.
                if (client != null &&
                        MethodChecker.isOverridden("doUpdateVisitedHistory", client,
                                WebView.class, String.class, boolean.class)) {
                    client.doUpdateVisitedHistory(view, url, isReload);
                } else {
                    super.doUpdateVisitedHistory(view, url, isReload);
                }
            }

            @Override
            public void onFormResubmission(final WebView view,
                                           final Message dontResend, final Message resend) {
                WebViewClient client = delegateClient != null ?
                        delegateClient.get() : null;
                if (client != null &&
                        MethodChecker.isOverridden("onFormResubmission", client,
                                WebView.class, Message.class, Message.class)) {
                    client.onFormResubmission(view, dontResend, resend);
                } else {
                    super.onFormResubmission(view, dontResend, resend);
                }
            }

            @Override
            public void onLoadResource(final WebView view, String url) {
                WebViewClient client = delegateClient != null ?
                        delegateClient.get() : null;
                if (client != null &&
                        MethodChecker.isOverridden("onLoadResource", client,
                                WebView.class, String.class)) {
                    client.onLoadResource(view, url);
                } else {
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                WebViewClient client = delegateClient != null ?
                        delegateClient.get() : null;
                if (client != null &&
                        MethodChecker.isOverridden("onPageFinished", client,
                                WebView.class, String.class)) {
                    client.onPageFinished(view, url);
                } else {
                    super.onPageFinished(view, url);
                }
                // Runs after the delegate or super call, so the app's handler sees the finish
                // first. The listener gets no URL, only the event.
                if (active) {
                    listener.onPageFinished();
                }
            }

            @Override
            public void onPageStarted(final WebView view,
                                      String url, Bitmap favicon) {
                WebViewClient client = delegateClient != null ?
                        delegateClient.get() : null;
                if (client != null &&
                        MethodChecker.isOverridden("onPageStarted", client,
                                WebView.class, String.class, Bitmap.class)) {
                    client.onPageStarted(view, url, favicon);
                } else {
                    super.onPageStarted(view, url, favicon);
                }
                // As with page finish, the listener is told after the delegate has handled the
                // start, and receives no URL or favicon.
                if (active) {
                    listener.onPageStarted();
                }
            }

            @Override
            public void onReceivedError(final WebView view,
                                        final int errorCode, final String description,
                                        final String failingUrl) {
                WebViewClient client = delegateClient != null ?
                        delegateClient.get() : null;
                if (client != null &&
                        MethodChecker.isOverridden("onReceivedError", client,
                                WebView.class, int.class, String.class, String.class)) {
                    client.onReceivedError(view, errorCode, description, failingUrl);
                } else {
                    // Unlike page start and finish, errors are passed on to the delegate or super
                    // but never reported to the listener.
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(final WebView view,
                                                  final HttpAuthHandler handler,
                                                  final String host, final String realm) {
                WebViewClient client = delegateClient != null ?
                        delegateClient.get() : null;
                if (client != null &&
                        MethodChecker.isOverridden("onReceivedHttpAuthRequest", client,
                                WebView.class, HttpAuthHandler.class,
                                String.class, String.class)) {
                    client.onReceivedHttpAuthRequest(view, handler, host, realm);
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public void onReceivedLoginRequest(final WebView view,
                                               final String realm, final String account, final String args) {
                WebViewClient client = delegateClient != null ?
                        delegateClient.get() : null;
                if (client != null &&
                        MethodChecker.isOverridden("onReceivedLoginRequest", client,
                                WebView.class, String.class,
                                String.class, String.class)) {
                    client.onReceivedLoginRequest(view, realm, account, args);
                } else {
                    super.onReceivedLoginRequest(view, realm, account, args);
                }
            }

            @Override
            public void onReceivedSslError(final WebView view,
                                           final SslErrorHandler handler, final SslError error) {
                WebViewClient client = delegateClient != null ?
                        delegateClient.get() : null;
                if (client != null &&
                        MethodChecker.isOverridden("onReceivedSslError", client,
                                WebView.class, SslErrorHandler.class, SslError.class)) {
                    client.onReceivedSslError(view, handler, error);
                } else {
                    // With no overriding delegate, the base WebViewClient behaviour applies, and
                    // its default cancels the load.
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public void onScaleChanged(final WebView view,
                                       final float oldScale, final float newScale) {
                WebViewClient client = delegateClient != null ?
                        delegateClient.get() : null;
                if (client != null &&
                        MethodChecker.isOverridden("onScaleChanged", client,
                                WebView.class, float.class, float.class)) {
                    client.onScaleChanged(view, oldScale, newScale);
                } else {
                    super.onScaleChanged(view, oldScale, newScale);
                }
                if (active) {
                    // Only the new scale reaches the listener. For example, a zoom from 1.0 to 1.5
                    // is reported as 1.5 after the delegate has handled it.
                    listener.onScaleChanged(newScale);
                }
            }

            @Override
            public void onUnhandledKeyEvent(final WebView view, final KeyEvent event) {
                // Nothing is forwarded while the config selects the alternate client.
                if (!config.usesAlternateClient()) {
                    // The config is re-read on every key event rather than fixed when the proxy
                    // was built, so its current answer decides whether anything runs.
                    WebViewClient client = delegateClient != null ?
                            delegateClient.get() : null;
                    if (client != null &&
                            MethodChecker.isOverridden("onUnhandledKeyEvent", client,
                                    WebView.class, KeyEvent.class)) {
                        client.onUnhandledKeyEvent(view, event);
                    } else {
                        super.onUnhandledKeyEvent(view, event);
                    }
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
                // Delegation is skipped while the config selects the alternate client.
                if (!config.usesAlternateClient()) {
                    WebViewClient client = delegateClient != null ?
                            delegateClient.get() : null;
                    if (client != null &&
                            MethodChecker.isOverridden("shouldInterceptRequest", client,
                                    WebView.class, String.class)) {
                        return client.shouldInterceptRequest(view, url);
                    }
                }
                // Reached both when the alternate client is selected and when no delegate
                // overrides the method. The base implementation returns null, so the WebView loads
                // the resource itself.
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideKeyEvent(final WebView view,
                                                  final KeyEvent event) {
                WebViewClient client = delegateClient != null ?
                        delegateClient.get() : null;
                // Without an overriding delegate, the base returns false and the WebView handles
                // the key event itself.
                return client != null &&
                        MethodChecker.isOverridden("shouldOverrideKeyEvent", client,
                                WebView.class, KeyEvent.class) ?
                        client.shouldOverrideKeyEvent(view, event) :
                        super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                WebViewClient client = delegateClient != null ?
                        delegateClient.get() : null;
                // Without an overriding delegate, the base returns false, so the WebView goes on
                // to load the URL itself.
                return client != null &&
                        MethodChecker.isOverridden("shouldOverrideUrlLoading", client,
                                WebView.class, String.class) ?
                        client.shouldOverrideUrlLoading(view, url) :
                        super.shouldOverrideUrlLoading(view, url);
            }
        }
        // The local class holds an implicit reference to this outer object, which is how it
        // reaches delegateClient, active, listener and config on each callback.
        proxyClient = new ClearableReference<WebViewClient>(new DelegatingWebViewClient());
    }
}
