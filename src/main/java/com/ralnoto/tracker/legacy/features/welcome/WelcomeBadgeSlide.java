/*
 * Builds a welcome slide whose nine bars, badge image, label and floating label grow and fade in
 * as the pager moves. The base-class constructor inflates the layout and calls bindViews.
 * bindViews looks up every view and registers a layout listener that does three things once: it
 * shrinks each bar to a fixed fraction of its laid-out height, sets scale pivots and places the
 * floating label. After that, applyTransform drives every animated view from the base class's
 * alphaFor and offsetFor values.
 */
package com.ralnoto.tracker.legacy.features.welcome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.LayoutRes;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Custom view for badge slide
 */
public class WelcomeBadgeSlide extends WelcomePageBase {
    /**
     * Fraction of each bar's laid-out height that it keeps, one per bar in order; a 200 px bar1
     * becomes (int)(200 * 0.2) = 40 px. These are read only inside the layout listener, which
     * fires after construction. bindViews itself runs from the superclass constructor, before
     * these initializers, but by the time the listener fires they hold their values.
     */
    private float heightRatio1 = 0.2f;
    private float heightRatio2 = 0.3f;
    private float heightRatio3 = 0.5f;
    private float heightRatio4 = 0.6f;
    private float heightRatio5 = 0.7f;
    private float heightRatio6 = 0.9f;
    private float heightRatio7 = 0.6f;
    private float heightRatio8 = 0.5f;
    private float heightRatio9 = 0.3f;
    private View headerIcon;
    private View floatingLabel;
    private View baseImage;
    private View baseLabel;
    private View anchorBar;
    private View bar1, bar2, bar3, bar4, bar5, bar6, bar7, bar8, bar9;
    private View fadeView1, fadeView2, fadeView3, fadeView4, fadeView5,
            fadeView6, fadeView7, fadeView8, fadeView9;

    public WelcomeBadgeSlide(Context context) {
        super(context);
    }

    @Override
    protected void bindViews(final View view) {
        headerIcon = view.findViewById(ViewIds.badge_header_icon);
        floatingLabel = view.findViewById(ViewIds.badge_floating_label);
        baseImage = view.findViewById(ViewIds.badge_base_image);
        baseLabel = view.findViewById(ViewIds.badge_base_label);
        anchorBar = view.findViewById(ViewIds.badge_anchor_bar);

        bar1 = view.findViewById(ViewIds.badge_bar_1);
        bar2 = view.findViewById(ViewIds.badge_bar_2);
        bar3 = view.findViewById(ViewIds.badge_bar_3);
        bar4 = view.findViewById(ViewIds.badge_bar_4);
        bar5 = view.findViewById(ViewIds.badge_bar_5);
        bar6 = view.findViewById(ViewIds.badge_bar_6);
        bar7 = view.findViewById(ViewIds.badge_bar_7);
        bar8 = view.findViewById(ViewIds.badge_bar_8);
        bar9 = view.findViewById(ViewIds.badge_bar_9);

        fadeView1 = view.findViewById(ViewIds.badge_fade_view_1);
        fadeView2 = view.findViewById(ViewIds.badge_fade_view_2);
        fadeView3 = view.findViewById(ViewIds.badge_fade_view_3);
        fadeView4 = view.findViewById(ViewIds.badge_fade_view_4);
        fadeView5 = view.findViewById(ViewIds.badge_fade_view_5);
        fadeView6 = view.findViewById(ViewIds.badge_fade_view_6);
        fadeView7 = view.findViewById(ViewIds.badge_fade_view_7);
        fadeView8 = view.findViewById(ViewIds.badge_fade_view_8);
        fadeView9 = view.findViewById(ViewIds.badge_fade_view_9);

        //we should wait while all elements will have desired sizes
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Multiplies the view's current height by the ratio, truncates to whole pixels, stores
            // the result in the layout params and returns it. getHeight() keeps reporting the old
            // value until the next layout, so callers use the returned number.
            private int scaleHeight(View targetView, float height) {
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                params.height = (int) (targetView.getHeight() * height);
                targetView.setLayoutParams(params);
                return params.height;
            }

            @Override
            public void onGlobalLayout() {
                // Pivots at the image's left edge and the label's bottom, so the scaling in
                // applyTransform grows them out from those edges.
                baseImage.setPivotX(0);
                baseLabel.setPivotY(baseLabel.getHeight());

                int height1 = scaleHeight(bar1, heightRatio1);
                int height2 = scaleHeight(bar2, heightRatio2);
                int height3 = scaleHeight(bar3, heightRatio3);
                int height4 = scaleHeight(bar4, heightRatio4);
                int height5 = scaleHeight(bar5, heightRatio5);
                int height6 = scaleHeight(bar6, heightRatio6);
                int height7 = scaleHeight(bar7, heightRatio7);
                int height8 = scaleHeight(bar8, heightRatio8);
                int height9 = scaleHeight(bar9, heightRatio9);

                // Pivot each bar at its new bottom edge so scaleY grows it upward from its base.
                bar1.setPivotY(height1);
                bar2.setPivotY(height2);
                bar3.setPivotY(height3);
                bar4.setPivotY(height4);
                bar5.setPivotY(height5);
                bar6.setPivotY(height6);
                bar7.setPivotY(height7);
                bar8.setPivotY(height8);
                bar9.setPivotY(height9);

                // Centres the floating label over bar6, adding anchorBar's x to bar6's. With bar6
                // at 100, anchorBar at 20, bar6 width 30 and label width 60: 100 + 20 + 15 - 30 =
                // 105. Both widths are halved with integer division.
                floatingLabel.setX(bar6.getX() + anchorBar.getX() + bar6.getWidth() / 2 - floatingLabel.getWidth() / 2);

                // Makes the shrink one-shot: the new layout params trigger another layout pass,
                // and a listener left in place would shrink every bar again by the same ratio.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void applyTransform(float position, int width, boolean isLeft) {
        float offset = offsetFor(width, isLeft);
        float alphaValue = alphaFor(position, isLeft);

        // Only the header icon is moved sideways; the rest stay put and are scaled or faded. With
        // isLeft false and position 0.75, alphaValue is 0.5, so each bar shows at half height.
        headerIcon.setTranslationX(offset);

        baseImage.setScaleX(alphaValue);
        baseLabel.setScaleY(alphaValue);

        bar1.setScaleY(alphaValue);
        bar2.setScaleY(alphaValue);
        bar3.setScaleY(alphaValue);
        bar4.setScaleY(alphaValue);
        bar5.setScaleY(alphaValue);
        bar6.setScaleY(alphaValue);
        bar7.setScaleY(alphaValue);
        bar8.setScaleY(alphaValue);
        bar9.setScaleY(alphaValue);

        fadeView1.setAlpha(alphaValue);
        fadeView2.setAlpha(alphaValue);
        fadeView3.setAlpha(alphaValue);
        fadeView4.setAlpha(alphaValue);
        fadeView5.setAlpha(alphaValue);
        fadeView6.setAlpha(alphaValue);
        fadeView7.setAlpha(alphaValue);
        fadeView8.setAlpha(alphaValue);
        fadeView9.setAlpha(alphaValue);

        floatingLabel.setScaleX(alphaValue);
        floatingLabel.setScaleY(alphaValue);
        floatingLabel.setAlpha(alphaValue);
    }

    @Override
    @LayoutRes
    protected int getLayoutResId() {
        return LayoutIds.welcome_badge_slide;
    }
}
