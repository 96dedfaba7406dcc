/*
 * An AppCompatTextView with three ways to set content: markdown through MarkdownRenderer, text
 * whose compound drawables are tinted to the current text colour, or an explicit drawable tint.
 * The shorter constructors chain to the three-argument one with the platform text view style, so
 * coded and inflated instances start from the same default style.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import app.markdown.MarkdownRenderer;

/**
 * The app's text view: plain text, markdown text, or text whose compound drawables follow the
 * text colour.
 */
public class FenveriaTextView extends AppCompatTextView
{
    public FenveriaTextView(@NonNull Context context)
    {
        this(context, null);
    }

    public FenveriaTextView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FenveriaTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setTextWithMarkDown(@Nullable String text)
    {
        MarkdownRenderer.setMarkdownText(this, text);
    }

    public void setTextWithDrawables(@Nullable String text)
    {
        setText(text);
        // The tint copies the text colour at this moment; a later text colour change leaves the
        // drawables at the old tint until this method runs again.
        TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(getCurrentTextColor()));
    }

    public void setDrawableColor(@ColorInt int color)
    {
        TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color));
    }
}
