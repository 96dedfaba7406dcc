/*
 * Animates a view's height from its current value to a target by rewriting the view's
 * LayoutParams.height on each frame and requesting a new layout. The constructor records the start
 * height. setTargetHeight reads the current height again as the new start, so it belongs before
 * each restart. An internal AnimationListener keeps the running flag and reports the target height
 * to the HeightListener when the animation ends.
 */
package com.ralnoto.tracker.legacy.social;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {

    private final View view;
    private final ViewGroup.LayoutParams layoutParams;
    private int startHeight;
    private int targetHeight;
    /**
     * Start minus target, so positive when shrinking; each frame subtracts a share of it from
     * startHeight.
     */
    private int deltaHeight;
    private boolean running;
    private HeightListener listener;

    public HeightAnimation(View view, int duration) {
        // Targets the current height, so until setTargetHeight is called the animation changes
        // nothing.
        this(view, duration, view.getHeight());
    }

    public HeightAnimation(View view, int duration, int targetHeight) {
        this.view = view;

        setDuration(duration);
        setHeights(this.view.getHeight(), targetHeight);
        layoutParams = this.view.getLayoutParams();
        // getLayoutParams returns the view's own params object, so WRAP_CONTENT takes effect at
        // the next layout, before any frame has run.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Animation holds a single listener, so a later setAnimationListener call would replace
        // this one and stop the running flag and HeightListener from updating.
        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                running = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    // The listener gets the target height, even though the first frame is
                    // skipped below.
                    listener.onHeightChanged(HeightAnimation.this.targetHeight);
                }
                running = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void setHeights(int startHeight, int targetHeight) {
        this.startHeight = startHeight;
        deltaHeight = startHeight - targetHeight;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // A frame at exactly 0 leaves the height untouched.
        if ((interpolatedTime <= 1.0f) && (interpolatedTime > 0.0f)) {
            // Example: start 300 and target 100 give delta 200; at time 0.5 the height is 300 -
            // 100 = 200, and at 1.0 it is 100. The cast truncates toward zero.
            layoutParams.height = startHeight - (int) (deltaHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void setTargetHeight(int targetHeight) {
        setHeights(view.getHeight(), targetHeight);
    }

    public void setListener(HeightListener listener) {
        this.listener = listener;
    }

    public interface HeightListener {
        void onHeightChanged(int height);
    }
}
