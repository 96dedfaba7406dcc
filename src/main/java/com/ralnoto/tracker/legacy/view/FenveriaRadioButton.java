package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * The app's radio button, as the challenge and lifestyle layouts declare it.
 */
public class FenveriaRadioButton extends AppCompatRadioButton
{
    public FenveriaRadioButton(@NonNull Context context)
    {
        super(context);
    }

    public FenveriaRadioButton(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FenveriaRadioButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The label is never drawn smaller than the given size in pixels.
     */
    public void setMinTextSize(int minTextSize)
    {
        if (getTextSize() < minTextSize)
        {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        }
    }
}
