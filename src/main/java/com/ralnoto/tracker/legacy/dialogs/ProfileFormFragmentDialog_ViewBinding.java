/*
 * Fills the twelve view fields of a ProfileFormFragmentDialog from its inflated layout when
 * ButterKnife.bind runs in onCreateDialog. unbind sets all twelve back to null, after which the
 * dialog's field reads see null again.
 */
package com.ralnoto.tracker.legacy.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnoto.tracker.legacy.view.FenveriaEditText;
import com.ralnoto.tracker.legacy.view.FenveriaTextView;

import app.resources.ViewIds;

public class ProfileFormFragmentDialog_ViewBinding implements Unbinder {
  private ProfileFormFragmentDialog target;

  @UiThread
  public ProfileFormFragmentDialog_ViewBinding(ProfileFormFragmentDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, naming the
    // field in the message. So the layout passed as contentViewId must contain all twelve views,
    // including those the dialog later hides.
    target.firstNameTv = Utils.findRequiredViewAsType(source, ViewIds.firstNameTv, "field 'firstNameTv'", FenveriaTextView.class);
    target.firstNameEt = Utils.findRequiredViewAsType(source, ViewIds.firstNameEt, "field 'firstNameEt'", FenveriaEditText.class);
    target.lastNameTv = Utils.findRequiredViewAsType(source, ViewIds.lastNameTv, "field 'lastNameTv'", FenveriaTextView.class);
    target.lastNameEt = Utils.findRequiredViewAsType(source, ViewIds.lastNameEt, "field 'lastNameEt'", FenveriaEditText.class);
    target.nicknameTv = Utils.findRequiredViewAsType(source, ViewIds.nicknameTv, "field 'nicknameTv'", FenveriaTextView.class);
    target.nicknameEt = Utils.findRequiredViewAsType(source, ViewIds.nicknameEt, "field 'nicknameEt'", FenveriaEditText.class);
    target.aboutEt = Utils.findRequiredViewAsType(source, ViewIds.aboutEt, "field 'aboutEt'", FenveriaEditText.class);
    target.aboutTv = Utils.findRequiredViewAsType(source, ViewIds.aboutTv, "field 'aboutTv'", FenveriaTextView.class);
    target.facebookEt = Utils.findRequiredViewAsType(source, ViewIds.facebookEt, "field 'facebookEt'", FenveriaEditText.class);
    target.twitterTv = Utils.findRequiredViewAsType(source, ViewIds.twitterTv, "field 'twitterTv'", FenveriaTextView.class);
    target.twitterEt = Utils.findRequiredViewAsType(source, ViewIds.twitterEt, "field 'twitterEt'", FenveriaEditText.class);
    target.blogEt = Utils.findRequiredViewAsType(source, ViewIds.blogEt, "field 'blogEt'", FenveriaEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is kept in a local before the member is cleared, so its fields can still be reset
    // below; a second call throws.
    ProfileFormFragmentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameTv = null;
    target.firstNameEt = null;
    target.lastNameTv = null;
    target.lastNameEt = null;
    target.nicknameTv = null;
    target.nicknameEt = null;
    target.aboutEt = null;
    target.aboutTv = null;
    target.facebookEt = null;
    target.twitterTv = null;
    target.twitterEt = null;
    target.blogEt = null;
  }
}
