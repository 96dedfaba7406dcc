/*
 * One slot of a week progress bar: a centred RelativeLayout holding an icon view and a number
 * view, of which the styles show exactly one. The owner sets the flags and position, then calls
 * refreshState, which picks a background and content from them. Completed slots show the icon
 * supplied by the subclass's refreshIcon, and pending slots show the one-based position. The
 * themed end-cap drawables and colours are loaded once in initialize.
 */
package com.ralnoto.tracker.legacy.features.rewards.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ralnoto.tracker.legacy.common.BrandingHelper;

import resources.AttrIds;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import resources.StyleableIds;

public abstract class RewardItemView extends RelativeLayout {

    public WeekRewardProgressView.RewardType type;

    protected AppCompatImageView iconView;
    protected AppCompatTextView numberView;

    /**
     * Toolbar colour used by middle completed slots while lastCompleted is set; trackColor is used
     * otherwise.
     */
    private int trackLastColor;
    private int trackColor;
    private int defaultColor;

    /**
     * These flags are read only by refreshState, so changing them has no visual effect until it is
     * called.
     */
    private boolean completed;
    private boolean first;
    private boolean last;
    private boolean lastCompleted;
    /**
     * Takes precedence over first and last in both completed and pending styles.
     */
    private boolean single;
    /**
     * Zero-based; pending slots display position + 1, so position 0 shows 1.
     */
    private int position;

    private Drawable singleBackground;
    private Drawable firstCompletedBackground;
    private Drawable firstPendingBackground;
    private Drawable lastPendingBackground;
    private Drawable lastCompletedBackground;

    public RewardItemView(@NonNull Context context) {
        super(context);

        initialize(context);
    }

    private void createIconView(@NonNull final Context context) {
        iconView = new AppCompatImageView(context);
        final RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconView.setLayoutParams(layoutParams);

        addView(iconView);
    }

    private void createNumberView(@NonNull final Context context) {
        numberView = new AppCompatTextView(context);
        final RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numberView.setLayoutParams(layoutParams);

        addView(numberView);
    }

    private void applyCompletedStyle() {
        numberView.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);

        // The checks run in order single, first, last, then middle, so a slot flagged both first
        // and last gets the first-slot style unless single is set.
        if (single) {
            applySingleCompletedStyle();
        } else {
            if (first) {
                applyFirstCompletedStyle();
            } else if (last) {
                applyLastCompletedStyle();
            } else {
                applyPlainCompletedStyle();
            }
        }
    }

    /**
     * lastCompleted selects the filled end shape; otherwise the inactive variant of the same end
     * is used.
     */
    private void applyFirstCompletedStyle() {
        if (lastCompleted) {
            setBackground(firstCompletedBackground);
        } else {
            setBackground(firstPendingBackground);
        }

        refreshIcon();
    }

    private void applyLastCompletedStyle() {
        if (lastCompleted) {
            setBackground(lastCompletedBackground);
        } else {
            setBackground(lastPendingBackground);
        }

        refreshIcon();
    }

    private void applyPlainCompletedStyle() {
        if (lastCompleted) {
            setBackgroundColor(trackLastColor);
        } else {
            setBackgroundColor(trackColor);
        }

        refreshIcon();
    }

    private void applySingleCompletedStyle() {
        setBackground(singleBackground);
        refreshIcon();
    }

    /**
     * Pending styles never call refreshIcon, since the icon view is hidden here.
     */
    private void applyPendingStyle() {
        numberView.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);

        if (single) {
            applySinglePendingStyle();
        } else {
            if (first) {
                applyFirstPendingStyle();
            } else if (last) {
                applyLastPendingStyle();
            } else {
                applyPlainPendingStyle();
            }
        }
    }

    private void applyFirstPendingStyle() {
        setBackgroundResource(DrawableIds.week_progress_first_pending);
        numberView.setText(String.valueOf(position + 1));
    }

    private void applyLastPendingStyle() {
        setBackgroundResource(DrawableIds.week_progress_last_pending);
        numberView.setText(String.valueOf(position + 1));
    }

    private void applyPlainPendingStyle() {
        setBackgroundColor(defaultColor);
        numberView.setText(String.valueOf(position + 1));
    }

    private void applySinglePendingStyle() {
        setBackgroundResource(DrawableIds.week_progress_single_pending);
        numberView.setText(String.valueOf(position + 1));
    }

    private void initialize(Context context) {
        setWillNotDraw(false);
        // Centres the icon and number views, which are added with wrap-content sizes and no rules.
        setGravity(Gravity.CENTER);

        createIconView(context);
        createNumberView(context);

        trackColor = BrandingHelper.getColorForAttr(context, AttrIds.weekProgressTrackColor);
        trackLastColor = BrandingHelper.getToolbarColor(context);
        defaultColor = ContextCompat.getColor(context, ColorIds.week_progress_pending);

        // The theme's style resource can override each end-cap drawable through
        // WeekProgressDrawable attributes, and any attribute it lacks falls back to the built-in
        // week_progress drawable named beside it.
        int styleRes = BrandingHelper.getAttrResourceId(context, AttrIds.weekProgressDrawableStyle);

        TypedArray a = context.obtainStyledAttributes(styleRes, StyleableIds.WeekProgressDrawable);

        singleBackground = ContextCompat.getDrawable(context, a.getResourceId(StyleableIds.WeekProgressDrawable_singleRoundRect, DrawableIds.week_progress_single_completed));
        firstCompletedBackground = ContextCompat.getDrawable(context, a.getResourceId(StyleableIds.WeekProgressDrawable_topLeftRoundRect, DrawableIds.week_progress_first_completed));
        firstPendingBackground = ContextCompat.getDrawable(context, a.getResourceId(StyleableIds.WeekProgressDrawable_topLeftRoundRectInactive, DrawableIds.week_progress_first_completed_inactive));
        lastCompletedBackground = ContextCompat.getDrawable(context, a.getResourceId(StyleableIds.WeekProgressDrawable_bottomRightRoundRect, DrawableIds.week_progress_last_completed));
        lastPendingBackground = ContextCompat.getDrawable(context, a.getResourceId(StyleableIds.WeekProgressDrawable_bottomRightRoundRectInactive, DrawableIds.week_progress_last_completed_inactive));

        a.recycle();
    }

    public void refreshState() {
        if (completed) {
            applyCompletedStyle();
        } else {
            applyPendingStyle();
        }

        invalidate();
    }

    public void setIsCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setIsFirst(boolean first) {
        this.first = first;
    }

    public void setIsLast(boolean last) {
        this.last = last;
    }

    public void setIsLastCompleted(boolean lastCompleted) {
        this.lastCompleted = lastCompleted;
    }

    public void setIsSingle(boolean single) {
        this.single = single;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(WeekRewardProgressView.RewardType type) {
        this.type = type;
    }

    /**
     * Called by every completed style after the background is set; subclasses load the image into
     * iconView here.
     */
    protected abstract void refreshIcon();
}
