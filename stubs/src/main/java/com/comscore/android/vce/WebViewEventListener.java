// Stand-in for the comScore SDK's WebViewEventListener (no registry serves the SDK).
package com.comscore.android.vce;

interface WebViewEventListener {
    void onPageStarted();

    void onPageFinished();

    void onScaleChanged(float scale);
}
