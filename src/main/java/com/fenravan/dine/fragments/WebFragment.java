/*
 * Shows a web page in a WebView with JavaScript on. The URL comes either from a ContestInfo
 * argument, loaded as soon as the view exists, or from a merchant-partner lookup started in
 * onViewCreated and loaded when responseHandler receives it. A page script can call performClick
 * on the object named "button" to store the contest in UserPreferences. While the fragment is
 * resumed the status bar uses primaryDark, and WeakWebViewClient swaps the progress bar and the
 * WebView as pages load.
 */
package com.fenravan.dine.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.dine.R;
import com.fenravan.dine.utils.ContestInfo;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.analytics.EmptyEventContextBuilder;
import com.fenravan.dine.webservices.LocWebService;
import com.fenravan.dine.webservices.SafeCallback;
import com.fenravan.dine.webservices.loc.MerchantPartners2;

import java.lang.ref.WeakReference;

import retrofit2.Callback;

@YAKid("WebView")
public class WebFragment extends Fragment {

	public static final String FRAG_TAG = "frag_web";
	protected static final String KEY_URL = "key_url";
	private static final String KEY_CONTEST_INFO = "key_contest_info";
	private static final String KEY_MUST_RETREIVE_URL = "KEY_MUST_RETREIVE_URL";
	private static final String KEY_MERCHANT_ID = "KEY_EXT_MERCHANT_ID";

	/**
	 * Builds a fragment with no URL; the address is looked up for extMerchantId only when
	 * retreiveUrl is true and the id is non-empty.
	 */
	public static WebFragment newInstance(final boolean retreiveUrl, final String extMerchantId) {
		final Bundle args = new Bundle();
		args.putString(KEY_URL, null);
		args.putBoolean(KEY_MUST_RETREIVE_URL, retreiveUrl);
		args.putString(KEY_MERCHANT_ID, extMerchantId);
		WebFragment frag = new WebFragment();
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Builds a fragment that loads the contest's URL and never looks one up.
	 */
	public static WebFragment newInstance(ContestInfo contestInfo) {
		final Bundle args = new Bundle();
		args.putBoolean(KEY_MUST_RETREIVE_URL, false);
		args.putParcelable(KEY_CONTEST_INFO, contestInfo);
		args.putString(KEY_MERCHANT_ID, null);
		WebFragment frag = new WebFragment();
		frag.setArguments(args);
		return frag;
	}

	@BindView(R.id.webview) WebView mWebView;
	@BindView(R.id.webview_progress) ProgressBar mProgress;

	private ContestInfo contestInfo;
	/**
	 * Set only from ContestInfo; a looked-up URL is loaded directly and not stored here.
	 */
	private String url;
	private Unbinder mUnbinder;
	private int mStatusBarColor;

	private Callback<MerchantPartners2> responseHandler = new SafeCallback<MerchantPartners2, WebFragment>(this) {
		@Override
		public void onSuccess(final MerchantPartners2 loyaltyPartner) {
			handleSuccess(loyaltyPartner);
		}

		public void handleSuccess(final MerchantPartners2 loyaltyPartner) {

			super.onSuccess(loyaltyPartner);
			final WebFragment fragment = (WebFragment) ref.get();
			if(fragment.isAdded()){
				// Loads the partner's online ordering URL with the ypdineapp query appended, and
				// only while the fragment is still added.
				mWebView.loadUrl(loyaltyPartner.getDineto().getOnlineOrderingUrl()+"?ypdineapp");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set, as both factories do.
		contestInfo = getArguments().getParcelable(KEY_CONTEST_INFO);
		if (contestInfo != null){
			url = contestInfo.getUrl();
		}
		Ams.get().register(this);
		Ams.get().addContextBuilder(new EmptyEventContextBuilder(), getActivity());
	}

	@Override
	@SuppressLint("JavascriptInterface")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_web, container, false);
		// Binding fills mWebView and mProgress, so it has to come before any use of them below.
		mUnbinder = ButterKnife.bind(this, view);

		WebSettings webSettings = mWebView.getSettings();
		// Pinch zoom works, but no on-screen zoom buttons are drawn.
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		// Exposes JavascriptBridge to page scripts under the name "button"; only its methods
		// marked @JavascriptInterface can be called.
		mWebView.addJavascriptInterface(new JavascriptBridge(mWebView.getContext()), "button");

		mWebView.setWebViewClient(createWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient());
		// Without a URL the page stays empty until the lookup started in onViewCreated returns.
		if (url != null) {
			mWebView.loadUrl(url);
		}
		return view;
	}

	/**
	 * Subclasses can return their own client; the default holds only a weak reference to this
	 * fragment.
	 */
	protected WebViewClient createWebViewClient() {
		return new WeakWebViewClient(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final boolean mustRetreiveUrl = getArguments().getBoolean(KEY_MUST_RETREIVE_URL);
		final String extMerchantId = getArguments().getString(KEY_MERCHANT_ID);

		if(mustRetreiveUrl && extMerchantId!=null && !extMerchantId.isEmpty()) {
			LocWebService.getInstance().getMerchantPartners2(extMerchantId, responseHandler);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// change statusbar color to primaryDark, restore it back when onPause is called
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// Saves the current status bar color so onPause can restore it.
			mStatusBarColor = getActivity().getWindow().getStatusBarColor();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.primaryDark));
			}
			// The host may have no drawer_layout, so the lookup result is null-checked.
			View root = getActivity().findViewById(R.id.drawer_layout);
			if (root != null) {
				root.setFitsSystemWindows(true);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// restore layout and status bar color values
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// A saved color of 0 is replaced by the transparent color.
			int statusBarColor = mStatusBarColor == 0 ? ContextCompat.getColor(getContext(), R.color.transparent)
					: mStatusBarColor;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				getActivity().getWindow().setStatusBarColor(statusBarColor);
			}
			View root = getActivity().findViewById(R.id.drawer_layout);
			if (root != null) {
				root.setFitsSystemWindows(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the bound views; the binding throws if it is unbound twice.
		mUnbinder.unbind();
	}

	/**
	 * Static, with a weak reference, so the WebView's client does not keep the fragment alive.
	 */
	private static class WeakWebViewClient extends WebViewClient {
		private final WeakReference<WebFragment> ref;

		WeakWebViewClient(final WebFragment ref) {
			super();
			this.ref = new WeakReference<>(ref);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			final WebFragment fragment = ref.get();
			if (fragment != null) {
				fragment.mWebView.setVisibility(View.VISIBLE);
			}
			// Returning false lets the WebView load the link itself.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			final WebFragment fragment = ref.get();
			if (fragment != null && fragment.isAdded()) {
				// The progress bar shows and the WebView hides until onPageFinished reverses both.
				fragment.mProgress.setVisibility(View.VISIBLE);
				fragment.mWebView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			final WebFragment fragment = ref.get();
			if (fragment != null && fragment.isAdded()) {
				fragment.mProgress.setVisibility(View.GONE);
				fragment.mWebView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * WebView calls this from a background thread, not the main thread; performClick stores the
	 * enclosing fragment's contest info.
	 */
	public class JavascriptBridge {

		private Context context;

		public JavascriptBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void performClick() {
			UserPreferences.addContest(context, contestInfo);
		}
	}
}
