/*
 * Image view that can tint its image and optionally wrap it in a circular background, configured
 * from custom attributes. The constructor reads the tint, background tint, background flag and
 * inset, then applyTint picks one of three treatments. setImageResource runs applyTint again so a
 * new image gets the same treatment, and drawableStateChanged reapplies a stateful tint as the
 * view's state changes.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.ralnoto.tracker.legacy.utils.ViewUtils;

import tracker.StyleableIds;

public class FenveriaImageView extends AppCompatImageView {
    private boolean backgroundEnabled;
    /**
     * Inset in pixels passed to the circle helpers. setInsetDimen only stores it, so it takes
     * effect at the next applyTint.
     */
    private int insetDimen;

    @Nullable
    private ColorStateList backgroundTint;

    @Nullable
    private ColorStateList tint;

    public FenveriaImageView(@NonNull Context context) {
        this(context, null);
    }

    public FenveriaImageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FenveriaImageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.o0);
        if (a != null) {
            backgroundTint = a.getColorStateList(StyleableIds.q0);
            backgroundEnabled = a.getBoolean(StyleableIds.r0, false);
            insetDimen = a.getDimensionPixelOffset(StyleableIds.s0, 0);
            tint = a.getColorStateList(StyleableIds.p0);
            applyTint();
            a.recycle();
        }
    }

    private int defaultColorOf(@Nullable ColorStateList colorList) {
        // A missing colour list gives -1, which as a ColorInt is opaque white.
        return colorList == null ? -1 : colorList.getDefaultColor();
    }

    /**
     * With both tint and background, the image becomes a circle badge in the default colours. Tint
     * alone becomes a colour filter, background alone becomes a circle background, and with
     * neither nothing changes.
     */
    private void applyTint() {
        if (tint != null) {
            if (backgroundEnabled) {
                applyTintAndBackground(tint.getDefaultColor(),
                        defaultColorOf(backgroundTint),
                        insetDimen);
            } else {
                setImageTint(tint);
            }
        } else if (backgroundEnabled) {
            applyInsetTint(defaultColorOf(backgroundTint), insetDimen);
        }
    }

    private void applyInsetTint(@ColorInt int backgroundColor, int insetDimen) {
        final Drawable current = getDrawable();
        // With no image set, both circle helpers do nothing.
        if (current != null) {
            final Drawable converted = ViewUtils.createCircleBackground(getContext(), current, backgroundColor, insetDimen);
            setImageDrawable(converted);
        }
    }

    private void applyTintAndBackground(@ColorInt int tint, @ColorInt int backgroundColor, int insetDimen) {
        final Drawable current = getDrawable();
        if (current != null) {
            final Drawable converted = ViewUtils.createCircleBadge(getContext(), current, tint, backgroundColor, insetDimen);
            setImageDrawable(converted);
        }
    }

    private void applyStatefulTint(@NonNull ColorStateList tint) {
        final int[] states = getDrawableState();
        // Falls back to 0, a fully transparent colour, when no state in the list matches.
        final int statefulBackground = tint.getColorForState(states, 0);
        setColorFilter(statefulBackground);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only a stateful list needs reapplying; a plain colour stays as set.
        if (tint != null && tint.isStateful()) {
            applyStatefulTint(tint);
        }
    }

    /**
     * Takes a colour value, whereas setImageTint(int) takes a colour resource id and resolves it
     * first.
     */
    public void setDefaultImageTint(@ColorInt int color) {
        setColorFilter(color);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        applyTint();
    }

    public void setImageTint(@ColorRes int color) {
        setColorFilter(ContextCompat.getColor(getContext(), color));
    }

    @Deprecated
    public void setImageTint(@NonNull ColorStateList tint) {
        // Storing the list lets drawableStateChanged update the filter later; the int overloads
        // store nothing.
        this.tint = tint;
        final int[] states = getDrawableState();
        final int statefulTint = tint.getColorForState(states, 0);
        setColorFilter(statefulTint);
    }

    public void setInsetDimen(int insetDimen) {
        this.insetDimen = insetDimen;
    }
}
