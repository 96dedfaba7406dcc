package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.resources.StyleableRes2;

/**
 * Image view whose height follows its width: height = width × proportion. For example, a width of
 * 300 with proportion 0.5 measures 150.
 */
public class ProportionImageView extends AppCompatImageView {
    /** 0 until setImageDrawable (the XML's image, set by the parent constructor) or init sets it. */
    private float proportion;

    public ProportionImageView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(@NonNull Context context, AttributeSet attrs) {

        TypedArray dimenValues = context.getTheme()
                .obtainStyledAttributes(attrs, StyleableRes2.ProportionImageView, 0, 0);

        try {
          // The XML's image, set while the parent constructor ran, keeps its own proportion.
          proportion = proportion > 0 ? proportion : dimenValues.getFloat(StyleableRes2.ProportionImageView_proportion, 1.f);
        } finally {
            dimenValues.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes are passed on as AT_MOST limits, so the image can measure smaller than the
        // computed box.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * proportion);

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        );
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // Setting a drawable replaces any proportion from XML or setProportion with the drawable's
        // height/width. For example, 200×100 gives 0.5. The intrinsic size can be -1 for drawables
        // that have no fixed size; such drawables keep the current proportion.
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width > 0 && height > 0) {
                proportion = (float) height / (float) width;
            }
        }
        super.setImageDrawable(drawable);
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }


}
