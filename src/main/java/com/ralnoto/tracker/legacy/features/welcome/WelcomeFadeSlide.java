/*
 * Builds a welcome slide with one illustration and one caption that slide sideways together while
 * fading in; the illustration also scales up from nothing to full size.
 */
package com.ralnoto.tracker.legacy.features.welcome;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Custom view for fade slide
 */
public class WelcomeFadeSlide extends WelcomePageBase {
    private View illustration;
    private View caption;

    public WelcomeFadeSlide(Context context) {
        super(context);
    }

    @Override
    protected void bindViews(View view) {
        illustration = view.findViewById(ViewIds.fade_illustration);
        caption = view.findViewById(ViewIds.fade_caption);
    }

    @Override
    public void applyTransform(float position, int width, boolean isLeft) {
        float offset = offsetFor(width, isLeft);
        float alphaValue = alphaFor(position, isLeft);

        // Both views move by the same offset, but only the illustration scales. At alphaValue 0.5
        // it is half size and half transparent, while the caption is only half transparent.
        illustration.setTranslationX(offset);
        illustration.setScaleX(alphaValue);
        illustration.setScaleY(alphaValue);
        illustration.setAlpha(alphaValue);

        caption.setTranslationX(offset);
        caption.setAlpha(alphaValue);
    }

    @Override
    @LayoutRes
    protected int getLayoutResId() {
        return LayoutIds.welcome_fade_slide;
    }
}
