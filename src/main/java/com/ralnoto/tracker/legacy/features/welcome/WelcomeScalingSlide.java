/*
 * Builds a welcome slide where a main image slides in and fades, a title widens from its left edge
 * and a subtitle grows from its bottom. Nine bars grow upward while nine fade views brighten. The
 * base constructor calls bindViews, which looks up the views and registers a one-shot layout
 * listener. That listener shrinks each bar to a fixed fraction of its measured height and sets
 * pivots. applyTransform then drives every view from offsetFor and alphaFor for the current pager
 * position.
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
 * Custom view for scaling slide
 */
public class WelcomeScalingSlide extends WelcomePageBase {

    /**
     * Share of each bar's measured height that it keeps, one per bar; a 150 px bar6 becomes
     * (int)(150 * 0.9) = 135 px. These are read only inside the layout listener, after
     * construction has finished, so their initializers have run.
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
    private View mainImage;
    private View titleLabel;
    private View subtitleLabel;
    private View bar1, bar2, bar3, bar4, bar5, bar6, bar7, bar8, bar9;
    private View fadeView1, fadeView2, fadeView3, fadeView4, fadeView5,
            fadeView6, fadeView7, fadeView8, fadeView9;

    public WelcomeScalingSlide(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        blueBarVisible = false;
        super.initView();
    }

    @Override
    protected void bindViews(final View view) {
        mainImage = view.findViewById(ViewIds.scaling_main_image);
        titleLabel = view.findViewById(ViewIds.scaling_title_label);
        subtitleLabel = view.findViewById(ViewIds.scaling_subtitle_label);

        bar1 = view.findViewById(ViewIds.scaling_bar_1);
        bar2 = view.findViewById(ViewIds.scaling_bar_2);
        bar3 = view.findViewById(ViewIds.scaling_bar_3);
        bar4 = view.findViewById(ViewIds.scaling_bar_4);
        bar5 = view.findViewById(ViewIds.scaling_bar_5);
        bar6 = view.findViewById(ViewIds.scaling_bar_6);
        bar7 = view.findViewById(ViewIds.scaling_bar_7);
        bar8 = view.findViewById(ViewIds.scaling_bar_8);
        bar9 = view.findViewById(ViewIds.scaling_bar_9);

        fadeView1 = view.findViewById(ViewIds.scaling_fade_view_1);
        fadeView2 = view.findViewById(ViewIds.scaling_fade_view_2);
        fadeView3 = view.findViewById(ViewIds.scaling_fade_view_3);
        fadeView4 = view.findViewById(ViewIds.scaling_fade_view_4);
        fadeView5 = view.findViewById(ViewIds.scaling_fade_view_5);
        fadeView6 = view.findViewById(ViewIds.scaling_fade_view_6);
        fadeView7 = view.findViewById(ViewIds.scaling_fade_view_7);
        fadeView8 = view.findViewById(ViewIds.scaling_fade_view_8);
        fadeView9 = view.findViewById(ViewIds.scaling_fade_view_9);

        //we should wait while all elements will have desired sizes
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Returns the truncated new height, because getHeight() keeps reporting the old one
            // until the next layout pass.
            private int scaleHeight(View targetView, float height) {
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                params.height = (int) (targetView.getHeight() * height);
                targetView.setLayoutParams(params);
                return params.height;
            }

            @Override
            public void onGlobalLayout() {
                // These pivots make the title scale out from its left edge and the subtitle from
                // its bottom.
                titleLabel.setPivotX(0);
                subtitleLabel.setPivotY(subtitleLabel.getHeight());

                int height1 = scaleHeight(bar1, heightRatio1);
                int height2 = scaleHeight(bar2, heightRatio2);
                int height3 = scaleHeight(bar3, heightRatio3);
                int height4 = scaleHeight(bar4, heightRatio4);
                int height5 = scaleHeight(bar5, heightRatio5);
                int height6 = scaleHeight(bar6, heightRatio6);
                int height7 = scaleHeight(bar7, heightRatio7);
                int height8 = scaleHeight(bar8, heightRatio8);
                int height9 = scaleHeight(bar9, heightRatio9);

                // Pivot each bar at its new height, which is its bottom edge, so scaleY grows it
                // upward.
                bar1.setPivotY(height1);
                bar2.setPivotY(height2);
                bar3.setPivotY(height3);
                bar4.setPivotY(height4);
                bar5.setPivotY(height5);
                bar6.setPivotY(height6);
                bar7.setPivotY(height7);
                bar8.setPivotY(height8);
                bar9.setPivotY(height9);

                // Removed after the first run. The changed layout params cause another layout,
                // which would otherwise shrink the bars again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void applyTransform(float position, int width, boolean isLeft) {
        float offset = offsetFor(width, isLeft);
        float alphaValue = alphaFor(position, isLeft);

        // Only the main image is translated. At position 0.25 with isLeft true, alphaValue is 0.5,
        // so the bars show half their height and the fade views are half opaque.
        mainImage.setTranslationX(offset);
        mainImage.setAlpha(alphaValue);
        titleLabel.setScaleX(alphaValue);
        subtitleLabel.setScaleY(alphaValue);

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
    }

    @Override
    @LayoutRes
    protected int getLayoutResId() {
        return LayoutIds.welcome_scaling_slide;
    }
}
