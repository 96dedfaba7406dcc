/*
 * Fills NotificationListItem's avatar, title, description, duration and divider fields from its
 * layout when ButterKnife binds it, and sets them all back to null on unbind. The target reference
 * is cleared on the first unbind, so a second unbind throws IllegalStateException.
 */
package com.ralnoto.tracker.legacy.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class NotificationListItem_ViewBinding implements Unbinder {
  private NotificationListItem target;

  @UiThread
  public NotificationListItem_ViewBinding(NotificationListItem target, View source) {
    this.target = target;

    // Every lookup throws if its view is missing. The four typed lookups also throw if the view
    // has the wrong type, so the layout must provide each id.
    target.mAvatarView = Utils.findRequiredViewAsType(source, ViewIds.avatar, "field 'mAvatarView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, ViewIds.title, "field 'mTitleTextView'", TextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, ViewIds.description, "field 'mDescriptionTextView'", TextView.class);
    target.mDurationTextView = Utils.findRequiredViewAsType(source, ViewIds.duration, "field 'mDurationTextView'", TextView.class);
    // The divider is looked up as a plain View, so any view type works for it.
    target.mDivider = Utils.findRequiredView(source, ViewIds.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationListItem target = this.target;
    // A cleared target means unbind already ran. Failing here keeps the fields from being nulled
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarView = null;
    target.mTitleTextView = null;
    target.mDescriptionTextView = null;
    target.mDurationTextView = null;
    target.mDivider = null;
  }
}
