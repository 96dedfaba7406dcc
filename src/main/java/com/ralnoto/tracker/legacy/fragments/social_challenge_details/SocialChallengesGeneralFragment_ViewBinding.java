/*
 * Binds the four view fields of SocialChallengesGeneralFragment to the views with matching ids in
 * a source view, and clears them again. The constructor fills the fields, and unbind sets them
 * back to null. Because unbind clears target first, a second call throws IllegalStateException.
 */
package com.ralnoto.tracker.legacy.fragments.social_challenge_details;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnoto.tracker.legacy.view.challenges.SocialChallengesGeneralView;

import app.resources.ViewIds;

public class SocialChallengesGeneralFragment_ViewBinding implements Unbinder {
    private SocialChallengesGeneralFragment target;

    @UiThread
    public SocialChallengesGeneralFragment_ViewBinding(SocialChallengesGeneralFragment target, View source) {
        this.target = target;

        // findRequiredView throws when the layout lacks the id, and the message names the field it
        // was meant for.
        target.mRootView = Utils.findRequiredView(source, ViewIds.challenge_root_view, "field 'mRootView'");
        target.mProgressBar = Utils.findRequiredViewAsType(source, ViewIds.challenge_progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mErrorTextView = Utils.findRequiredViewAsType(source, ViewIds.challenge_error_view, "field 'mErrorTextView'", TextView.class);
        target.mSocialChallengeGeneralView = Utils.findRequiredViewAsType(source, ViewIds.challenges_general, "field 'mSocialChallengeGeneralView'", SocialChallengesGeneralView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SocialChallengesGeneralFragment target = this.target;
        // Guards against a second unbind after the fields have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mProgressBar = null;
        target.mErrorTextView = null;
        target.mSocialChallengeGeneralView = null;
    }
}
