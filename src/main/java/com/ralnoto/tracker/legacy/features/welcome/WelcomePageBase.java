/*
 * Supplies the shared setup and transition math for the welcome slides. The constructor inflates
 * the subclass's layout into this RelativeLayout, binds four corner bars and calls the subclass's
 * bindViews. Only then does it read the screen width that offsetFor needs. Subclasses turn a pager
 * position into an offset and a clamped 0–1 value inside applyTransform.
 */
package com.ralnoto.tracker.legacy.features.welcome;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import com.ralnoto.tracker.legacy.utils.ViewUtils;

import app.resources.AppConfig;
import app.resources.ViewIds;

/**
 * Base parent for custom views for slides
 */
public abstract class WelcomePageBase extends RelativeLayout {
    private int screenWidth;

    private View topLeftBar, topRightBar, bottomLeftBar, bottomRightBar;

    /**
     * bindBars reads this during construction, so a subclass must set it in an initView override
     * before calling super.initView.
     */
    protected boolean blueBarVisible;

    public WelcomePageBase(Context context) {
        super(context);
        initView();
    }

    /**
     * Maps position to a 0–1 value that changes over half the range. With isLeft, 0 gives 1, 0.25
     * gives 0.5, and it reaches 0 at 0.5 and stays there. Otherwise 0.5 gives 0, 0.75 gives 0.5
     * and 1 gives 1.
     */
    protected float alphaFor(float position, boolean isLeft) {
        float alphaValue;
        if (isLeft) {
            alphaValue = 1.0f - position * 2;
        } else {
            alphaValue = position * 2 - 1.0f;
        }
        return Math.min(Math.max(0.0f, alphaValue), 1.0f);
    }

    /**
     * With width 300 and a 1080 px screen, the non-left offset is 300 - 1080 = -780.
     */
    protected int offsetFor(int width, boolean isLeft) {
        if (isLeft) {
            return width;
        }
        return width - screenWidth;
    }

    public abstract void applyTransform(float position, int width, boolean isLeft);

    public void hideBars() {
        ViewUtils.setVisibilityAll(View.GONE, topLeftBar, topRightBar, bottomLeftBar, bottomRightBar);
    }

    protected void initView() {
        // Runs from the constructor, so a subclass's bindViews executes before that subclass's own
        // field initializers. The context must be an Activity, or the cast below throws
        // ClassCastException.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getLayoutResId(), this, true);

        // Children are not clipped to their bounds, so scaled or translated views are not cut off.
        this.setClipChildren(false);

        bindBars(view);
        bindViews(view);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
    }

    protected void bindBars(View view) {
        // When the flag is set, the top-left and bottom-right bars show together; otherwise the
        // other diagonal pair shows. The config switch then hides all four.
        boolean blueBarVisible = getTopLeftBlueBarVisibility();
        topLeftBar = view.findViewById(ViewIds.top_left_bar);
        topLeftBar.setVisibility(blueBarVisible ? View.VISIBLE : View.GONE);

        topRightBar = view.findViewById(ViewIds.top_right_bar);
        topRightBar.setVisibility(blueBarVisible ? View.GONE : View.VISIBLE);

        bottomLeftBar = view.findViewById(ViewIds.bottom_left_bar);
        bottomLeftBar.setVisibility(blueBarVisible ? View.GONE : View.VISIBLE);

        bottomRightBar = view.findViewById(ViewIds.bottom_right_bar);
        bottomRightBar.setVisibility(blueBarVisible ? View.VISIBLE : View.GONE);

        if (!AppConfig.isWelcomeBarsEnabled()) {
            hideBars();
        }
    }

    public boolean getTopLeftBlueBarVisibility() {
        return blueBarVisible;
    }

    /**
     * Applies the same diagonal pattern without consulting the config switch.
     */
    public void setBlueBarVisibility(boolean enabled) {
        this.blueBarVisible = enabled; 
        topLeftBar.setVisibility(blueBarVisible ? View.VISIBLE : View.GONE);
        topRightBar.setVisibility(blueBarVisible ? View.GONE : View.VISIBLE);
        bottomLeftBar.setVisibility(blueBarVisible ? View.GONE : View.VISIBLE);
        bottomRightBar.setVisibility(blueBarVisible ? View.VISIBLE : View.GONE);
    }

    protected abstract void bindViews(View view);

    @LayoutRes
    protected abstract int getLayoutResId();
}
