// Stand-in for io.codetail CircularReveal's SupportAnimator, over the platform's Animator.
package io.codetail.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.Interpolator;

public class SupportAnimator {

    private final Animator mAnimator;

    SupportAnimator(Animator animator) {
        mAnimator = animator;
    }

    public void setInterpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
    }

    public void setDuration(int duration) {
        mAnimator.setDuration(duration);
    }

    public void addListener(final AnimatorListener listener) {
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }
        });
    }

    public void start() {
        mAnimator.start();
    }

    /**
     * Only the end event is passed on; the library's listener also has start, cancel and repeat
     * callbacks.
     */
    public interface AnimatorListener {
        void onAnimationEnd();
    }

    public abstract static class SimpleAnimatorListener implements AnimatorListener {
    }
}
