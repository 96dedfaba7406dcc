package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * The app's toolbar view: the legacy screens' layouts declare it and BaseActivity sets it as the
 * action bar; it behaves as the AppCompat toolbar. Written from its users (BaseActivity and the
 * layouts that hold it).
 */
public class FenveriaToolbar extends Toolbar {

    public FenveriaToolbar(@NonNull Context context) {
        super(context);
    }

    public FenveriaToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FenveriaToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
