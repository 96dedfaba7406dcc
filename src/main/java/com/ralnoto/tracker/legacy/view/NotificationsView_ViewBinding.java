/*
 * Connects NotificationsView's four view fields to children of the source view, looked up by id
 * through ButterKnife's required-view lookup, which fails when a view is missing or has another
 * type. unbind clears those fields and forgets the target, so calling it a second time throws
 * IllegalStateException.
 */
package com.ralnoto.tracker.legacy.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class NotificationsView_ViewBinding implements Unbinder {

  private NotificationsView target;

  @UiThread
  public NotificationsView_ViewBinding(NotificationsView target, View source) {
    this.target = target;

    target.mContentLayout = Utils
        .findRequiredViewAsType(source, ViewIds.contentLayout, "field 'mContentLayout'", LinearLayout.class);
    target.mProgressBar = Utils
        .findRequiredViewAsType(source, ViewIds.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mErrorTextView = Utils
        .findRequiredViewAsType(source, ViewIds.errorTextView, "field 'mErrorTextView'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, ViewIds.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, so a later unbind call fails at the null check above.
    this.target = null;

    target.mContentLayout = null;
    target.mProgressBar = null;
    target.mErrorTextView = null;
    target.cardView = null;
  }
}
