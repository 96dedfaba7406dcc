/*
 * Text view for icon glyphs that uses the app's bold typeface, except in layout preview. Setting
 * an icon by string resource looks the resolved string up in the icon font registry. A registered
 * name switches to the optional typeface and shows the registry's text; anything else is shown as
 * the resource's own text.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import iconfont.IconFontRegistry;
import app.resources.MainApplication;

public class UiIconView extends AppCompatTextView
{
    public UiIconView(@NonNull Context context)
    {
        this(context, null);
    }

    public UiIconView(@NonNull Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UiIconView(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
        {
            setTypeface(getIconTypeface());
        }
    }

    protected Typeface getIconTypeface()
    {
        return MainApplication.getInstance().getBoldTypeface();
    }

    /**
     * Shows the given text with whatever typeface is current.
     */
    public void setIconCode(@NonNull String iconCode)
    {
        setText(iconCode);
    }

    public void setIconCode(@StringRes int resId)
    {
        if (IconFontRegistry.getInstance().hasIcon(getResources().getString(resId)))
        {
            if (!isInEditMode())
            {
                setTypeface(MainApplication.getInstance().getOptionalTypeface());
            }
            setText(IconFontRegistry.getInstance().getIconText(getResources().getString(resId)));
        } else
        {
            setText(getContext().getResources().getText(resId));
        }

    }


}
