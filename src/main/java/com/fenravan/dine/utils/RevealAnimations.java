/*
 * Runs circular reveal and conceal animations. revealFragment hands the work to a
 * CircularRevealFragment's own SupportAnimator, while the two API 21 methods use the platform
 * ViewAnimationUtils. revealOnPreDraw expands a view from its right and top coordinates once it
 * has been laid out. exitCircularReveal shrinks a view back to that point and then finishes the
 * activity that holds it.
 */
package com.fenravan.dine.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;

import com.fenravan.dine.fragments.CircularRevealFragment;

import io.codetail.animation.SupportAnimator;

public class RevealAnimations {

    /**
     * Reveal a fragment with a circular reveal animation effect
     *
     * @param fragment fragment to reveal
     * @param x center x position of the reveal animation effect
     * @param y center y position of the reveal animation effect
     * @param listener optional animation listener
     */
    public static void revealFragment(Fragment fragment, float x, float y, SupportAnimator.AnimatorListener listener) {
        // Any fragment that is not a CircularRevealFragment is ignored, so it gets no animation
        // and the listener is never called.
        if (fragment instanceof CircularRevealFragment) {
            CircularRevealFragment cf = (CircularRevealFragment) fragment;
            SupportAnimator animation = cf.createRevealAnimation(x, y);
            if (listener != null) {
                animation.addListener(listener);
            }
            animation.start();
        }
    }

    @TargetApi(21)
    public static void revealOnPreDraw(final View view, final Animator.AnimatorListener listener) {
        if (view != null) {
            ViewTreeObserver obs = view.getViewTreeObserver();
            // Waiting for the pre-draw pass means the view and its parent have been measured, so
            // the parent height and the view's edges hold laid-out values rather than zero.
            obs.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the reveal runs only on the first
                    // pre-draw and not on every frame.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    ViewGroup parent = (ViewGroup) view.getParent();
                    final int parentHeight = parent.getHeight();

                    if (view.isAttachedToWindow()) {
                        // The radius grows from 0 to the parent's height, so a taller parent gives
                        // a larger final circle.
                        Animator animator = ViewAnimationUtils.createCircularReveal(view,
                                view.getRight(),
                                view.getTop(), 0, parentHeight);
                        animator.setDuration(700);
                        animator.setInterpolator(AnimationUtils.loadInterpolator(view.getContext(),
                                android.R.interpolator.fast_out_slow_in));
                        animator.start();
                        if (listener != null) {
                            animator.addListener(listener);
                        }
                    }

                    // Returning false cancels this draw pass, so the view is not drawn at full
                    // size for one frame before the reveal begins.
                    return false;
                }
            });
        }
    }

    /**
     * Conceal a view with a circular reveal animation effect, then finish its activity
     *
     * @param view view to conceal
     */
    @TargetApi(21)
    public static void exitCircularReveal(final View view) {
        final int height = view.getHeight();
        final int width = view.getWidth();
        // The starting radius is the view's diagonal, so it covers the whole view from a corner.
        // For example, width 300 and height 400 give 500, which then shrinks to 0.
        final int x = (int) Math.sqrt(Math.pow((double) width, 2) + Math.pow((double) height, 2));

        Animator animator = ViewAnimationUtils
                .createCircularReveal(view, view.getRight(), view.getTop(), x, 0);
        animator.setDuration(600);
        animator.setInterpolator(AnimationUtils.loadInterpolator(view.getContext(),
                android.R.interpolator.fast_out_slow_in));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the view at the end keeps it from showing again at full size once the
                // animation's clip goes away.
                view.setVisibility(View.INVISIBLE);
                // The view's context has to be an Activity, otherwise this cast throws
                // ClassCastException.
                ActivityCompat.finishAfterTransition((Activity) view.getContext());
            }
        });
        animator.start();
    }
}
