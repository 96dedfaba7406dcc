package com.ralnoto.tracker.legacy.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Fades a view in or out. Written from its caller (the dashboard footer): a view that is shown
 * becomes visible and fades from the start alpha to fully opaque; a view that is hidden fades to
 * the end alpha and then takes the given visibility (GONE or INVISIBLE).
 */
public final class ViewAnimator {

    private ViewAnimator() {
    }

    public static void animateVisibility(@NonNull final View view, final int visibility, float startAlpha,
                                         float endAlpha, long durationMillis) {
        view.animate().cancel();
        if (visibility == View.VISIBLE) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(startAlpha);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(1f).setDuration(durationMillis).setListener(null);
        } else {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(visibility);
                return;
            }
            view.animate().alpha(endAlpha).setDuration(durationMillis).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(visibility);
                    view.setAlpha(1f);
                }
            });
        }
    }
}
