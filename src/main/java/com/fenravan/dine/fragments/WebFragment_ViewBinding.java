/*
 * Binds and releases WebFragment's WebView and ProgressBar fields: the constructor looks each one
 * up by id in the given view, and unbind sets them back to null.
 */
package com.fenravan.dine.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class WebFragment_ViewBinding implements Unbinder {
	private WebFragment target;

	public WebFragment_ViewBinding(WebFragment target, View source) {
		this.target = target;

		// Both views are required, so a missing id or a wrong type throws instead of leaving the
		// field null.
		target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
		target.mProgress = Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'mProgress'", ProgressBar.class);
	}

	@Override
	public void unbind() {
		WebFragment target = this.target;
		// A second unbind throws, since the first call clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mWebView = null;
		target.mProgress = null;
	}
}
