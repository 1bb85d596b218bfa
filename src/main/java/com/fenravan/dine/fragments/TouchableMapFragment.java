/*
 * Wraps the map view in a TouchFrameLayout so a touch listener can watch touches on the map, while
 * getView still returns the map's own view.
 */
package com.fenravan.dine.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.fenravan.dine.views.TouchFrameLayout;

public class TouchableMapFragment extends SupportMapFragment {

	/**
	 * Works only after onCreateView has built the wrapper; before that mTouchView is null.
	 */
	public void setTouchListener(TouchFrameLayout.TouchListener listener) {
		mTouchView.setTouchListener(listener);
	}

	private TouchFrameLayout mTouchView;
	private View mOriginalContentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		mOriginalContentView = super.onCreateView(inflater, parent, savedInstanceState);
		mTouchView = new TouchFrameLayout(getActivity());
		mTouchView.addView(mOriginalContentView);
		return mTouchView;
	}

	@Override
	public View getView() {
		return mOriginalContentView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Adds a fixed entry to the bundle before the superclass saves its state; nothing here
		// reads it back.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
}
