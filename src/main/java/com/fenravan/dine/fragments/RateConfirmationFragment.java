/*
 * Circular-reveal screen that confirms a rating. It inflates its content into the base layout's
 * reveal container and makes that content rootView, so the base reveal animates it. Tapping the
 * content, or the navigation icon on its own toolbar, asks the host to hide the reveal toward the
 * point (20, 20). While the screen is shown, the activity's toolbar is hidden.
 */
package com.fenravan.dine.fragments;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenravan.dine.R;

import io.codetail.widget.RevealFrameLayout;

public class RateConfirmationFragment extends CircularRevealFragment {
	private View mRootView;

	public static RateConfirmationFragment newInstance(int cx, int cy, int color) {
		RateConfirmationFragment fragment = new RateConfirmationFragment();
		Bundle b = new Bundle();
		b.putInt(CircularRevealFragment.CX, cx);
		b.putInt(CircularRevealFragment.CY, cy);
		b.putInt("color", color);
		fragment.setArguments(b);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = super.onCreateView(inflater, container, savedInstanceState);
		RevealFrameLayout container_ = mRootView.findViewById(R.id.container);

		View rootView = inflater.inflate(R.layout.view_rate_confirmation, container, false);
		container_.addView(rootView);
		// This assignment has to happen here, because the base onViewCreated runs right after this
		// method and reveals rootView.
		this.rootView = rootView;

		rootView.setOnClickListener((view) -> {
			if (listener != null) listener.onHideCircularReveal(this, 20f, 20f);
		});

		Toolbar toolbar = this.rootView.findViewById(R.id.rate_toolbar);
		// The activity's toolbar is hidden so that only the toolbar inside this screen is visible.
		getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_white_24dp);
		toolbar.setNavigationOnClickListener(this::onCloseClicked);

		return mRootView;
	}

	/**
	 * Does the same as a tap on the content. Without a listening host, nothing happens.
	 */
	void onCloseClicked(View view) {
		if (listener != null) listener.onHideCircularReveal(this, 20f, 20f);
	}
}
