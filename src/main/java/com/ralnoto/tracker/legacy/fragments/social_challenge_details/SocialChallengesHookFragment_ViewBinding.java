/*
 * Binds SocialChallengesHookFragment's progress bar and error text view by id, and clears them
 * again. The constructor looks up both views in the given root. unbind nulls the views and the
 * target, so a second unbind throws.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class SocialChallengesHookFragment_ViewBinding implements Unbinder {
    private SocialChallengesHookFragment target;

    @UiThread
    public SocialChallengesHookFragment_ViewBinding(SocialChallengesHookFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted field name goes into that error message.
        target.mProgressBar = Utils.findRequiredViewAsType(source, ViewIds.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mErrorTextView = Utils.findRequiredViewAsType(source, ViewIds.error_text, "field 'mErrorTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SocialChallengesHookFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
        target.mErrorTextView = null;
    }
}
