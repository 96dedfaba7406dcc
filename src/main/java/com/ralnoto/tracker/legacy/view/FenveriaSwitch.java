/*
 * A SwitchCompat whose three constructors pass their arguments straight to the superclass, so
 * layouts can inflate it with or without attributes and a default style attribute; it adds no
 * state or behaviour of its own.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

/**
 * The app's switch, as the agreement, registration and workout entry layouts declare it.
 */
public class FenveriaSwitch extends SwitchCompat
{
    public FenveriaSwitch(@NonNull Context context)
    {
        super(context);
    }

    public FenveriaSwitch(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FenveriaSwitch(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
