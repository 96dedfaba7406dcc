package com.ralnoto.tracker.legacy.features.welcome;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.zaldatix.mobile.mywellbeing.R;

/**
 * A welcome slide with an illustration and a caption that slide in and fade with the swipe, as
 * the fade slide's do. Written from WelcomePageFactory, which places it in the carousel.
 */
public class WelcomeFirstPage extends WelcomePageBase {
    private View illustration;
    private View caption;

    public WelcomeFirstPage(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Set before super.initView(): bindBars reads it while the base constructor runs.
        blueBarVisible = true;
        super.initView();
    }

    @Override
    protected void bindViews(View view) {
        illustration = view.findViewById(R.id.welcome_first_illustration);
        caption = view.findViewById(R.id.welcome_first_caption);
    }

    @Override
    public void applyTransform(float position, int width, boolean isLeft) {
        float offset = offsetFor(width, isLeft);
        float alphaValue = alphaFor(position, isLeft);

        illustration.setTranslationX(offset);
        illustration.setAlpha(alphaValue);

        caption.setTranslationX(offset);
        caption.setAlpha(alphaValue);
    }

    @Override
    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.welcome_first_page;
    }
}
