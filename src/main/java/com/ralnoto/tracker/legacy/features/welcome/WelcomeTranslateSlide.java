/*
 * Builds a welcome slide whose illustration slides sideways while scaling and fading in, and whose
 * caption slides with it while only fading. The blue-bar flag is cleared before setup, so the
 * other diagonal pair of corner bars shows.
 */
package com.ralnoto.tracker.legacy.features.welcome;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Custom view for translate slide
 */
public class WelcomeTranslateSlide extends WelcomePageBase {
    private View illustration;
    private View caption;

    public WelcomeTranslateSlide(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        blueBarVisible = false;
        super.initView();
    }

    @Override
    protected void bindViews(View view) {
        illustration = view.findViewById(ViewIds.translate_illustration);
        caption = view.findViewById(ViewIds.translate_caption);
    }

    @Override
    public void applyTransform(float position, int width, boolean isLeft) {
        float offset = offsetFor(width, isLeft);
        float alphaValue = alphaFor(position, isLeft);

        // At alphaValue 0 the illustration is scaled to nothing and fully transparent, while still
        // shifted by offset.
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
        return LayoutIds.welcome_translate_slide;
    }
}
