/*
 * Base fragment for screens that appear and disappear with a circular reveal. It inflates a layout
 * holding a reveal container, and on Lollipop and later it reveals rootView once the view is about
 * to draw. createRevealAnimation builds the opposite animation, which shrinks rootView to a point.
 * Subclasses must assign rootView in their onCreateView, because both the reveal and the radius
 * calculation use it. A host that implements OnHideRevealListener is stored in onAttach; for any
 * other host the listener stays null.
 */
package com.fenravan.dine.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.fenravan.dine.R;
import com.fenravan.dine.utils.RevealAnimations;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.util.Arrays;
import java.util.Collections;

public class CircularRevealFragment extends Fragment {
	public static final String CX = "cx";
	public static final String CY = "cy";
	protected View rootView;
	/**
	 * Every animator from createRevealAnimation gets this duration. The field is static and not
	 * final, so changing it affects all instances.
	 */
	public static int          ANIM_DURATION = 500;

	OnHideRevealListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_circular_reveal, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Reveal the content on Lollipop and later
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// onViewCreated runs after the subclass's onCreateView has returned, so rootView is
			// already set here.
			RevealAnimations.revealOnPreDraw(rootView, null);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnHideRevealListener) listener = (OnHideRevealListener) context;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SupportAnimator createRevealAnimation(float x, float y) {
		// The animation starts from the farthest corner's distance and ends at radius 0, so the
		// whole view is covered at the start and shrinks onto (x, y).
		int startRadius = computeRevealRadius(rootView, (int) x, (int) y);

		SupportAnimator anim = ViewAnimationUtils.createCircularReveal(rootView, (int) x, (int) y, startRadius, 0);
		anim.setInterpolator(new AccelerateInterpolator(2f));
		anim.setDuration(ANIM_DURATION);
		return anim;
	}

	private int computeRevealRadius(View target, int cx, int cy) {
		// The point is moved into the parent's coordinates so it can be compared with getLeft,
		// getRight, getTop and getBottom, which are all relative to the parent.
		int _x = target.getLeft() + cx;
		int _y = target.getTop() + cy;

		// Distance from the point to each corner; the largest covers the whole view. Example: a
		// 100x200 view with the point at (20, 20) gives corner distances of 28, 82, 181 and 196,
		// so the radius is 196.
		int leftx = (int) Math.hypot(_x - target.getLeft(), _y - target.getTop());
		int rightx = (int) Math.hypot(target.getRight() - _x, _y - target.getTop());
		int lefty = (int) Math.hypot(_x - target.getLeft(), target.getBottom() - _y);
		int righty = (int) Math.hypot(target.getRight() - _x, target.getBottom() - _y);

		return Collections.max(Arrays.asList(leftx, rightx, lefty, righty));
	}

	/**
	 * Implemented by hosts to hide a reveal fragment; it receives the fragment and the point to
	 * collapse toward.
	 */
	public static interface OnHideRevealListener {
		void onHideCircularReveal(Fragment fragment, float cx, float cy);
	}
}
