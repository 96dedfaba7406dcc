package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;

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
}
