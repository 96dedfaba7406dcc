/*
 * Fades views in and out and leaves each view with a final visibility that matches where the fade
 * ends. fadeIn and fadeOut use view Animation objects, which change how the view is drawn but not
 * its alpha property. animateAlpha drives the real alpha property through the view's
 * ViewPropertyAnimator and also settles the view when that animation is cancelled.
 */
package com.ralnoto.tracker.legacy.utils;

import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public final class ViewAnimations {
    /**
     * The view is set to VISIBLE when the fade starts, so the fade is drawn.
     */
    public static void fadeIn(final View v, long duration) {
        final Animation animation = new AlphaAnimation(0.0f, 1.0f);
        v.setVisibility(VISIBLE);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Sets VISIBLE again when the fade ends, even if visibility was changed while it
                // ran.
                v.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        v.startAnimation(animation);
    }

    public static void fadeOut(final View v, long duration) {
        final Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        // The start offset equals the duration, so the view stays fully shown for one duration
        // before it fades. With 300 ms, nothing changes for the first 300 ms and the fade ends at
        // 600 ms.
        animation.setStartOffset(duration);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE, not GONE, so the view keeps its layout space after fading out.
                v.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        v.startAnimation(animation);
    }

    public static void animateAlpha(final View view, final int visibility, final float alphaShown, final float alphaHidden, int duration) {
        // Cancels any running property animation on the view first, so that two fades never drive
        // alpha at once.
        view.animate().cancel();
        if (visibility == VISIBLE) {
            view.setVisibility(visibility); // show the view before fading it in
        }

        view.animate()
                .alpha(visibility == VISIBLE ? alphaShown : alphaHidden)
                .setDuration(duration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A target other than VISIBLE is applied only here, after the fade, so a
                        // fade-out can be seen until it ends.
                        view.setVisibility(visibility);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // On cancel the view jumps straight to the target visibility and alpha, so
                        // an interrupted fade never leaves it partly transparent.
                        view.setVisibility(visibility);
                        view.setAlpha(visibility == VISIBLE ? alphaShown : alphaHidden);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }
}
