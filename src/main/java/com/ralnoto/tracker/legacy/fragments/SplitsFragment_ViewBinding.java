/*
 * Connects the two status views of SplitsFragment to their fields by view id. unbind clears those
 * fields again. Each binding object can be unbound only once: a second call throws
 * IllegalStateException.
 */
package com.ralnoto.tracker.legacy.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class SplitsFragment_ViewBinding implements Unbinder
{
    private SplitsFragment target;

    @UiThread
    public SplitsFragment_ViewBinding(SplitsFragment target, View source)
    {
        this.target = target;

        // Both lookups require the view to be present in the source and of the given type. The
        // description string names the field for the error raised when it is not.
        target.mProgressBar = Utils.findRequiredViewAsType(source, ViewIds.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mErrorTextView = Utils.findRequiredViewAsType(source, ViewIds.error_text_view, "field 'mErrorTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SplitsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, which is what makes a second unbind
        // call fail.
        this.target = null;

        target.mProgressBar = null;
        target.mErrorTextView = null;
    }
}
