/*
 * Fills NavigationItemWithValue's title, value and progress fields from its layout when
 * ButterKnife binds it, and sets them back to null on unbind. An instance can be unbound only
 * once; the cleared target makes a second call throw IllegalStateException.
 */
package com.ralnoto.tracker.legacy.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class NavigationItemWithValue_ViewBinding implements Unbinder {
  private NavigationItemWithValue target;

  @UiThread
  public NavigationItemWithValue_ViewBinding(NavigationItemWithValue target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, ViewIds.title, "field 'mTitleTextView'", TextView.class);
    target.mValueTextView = Utils.findRequiredViewAsType(source, ViewIds.value, "field 'mValueTextView'", TextView.class);
    // The progress view is looked up as a plain View, so the layout may use any view type for it,
    // but it must be present.
    target.mProgressbar = Utils.findRequiredView(source, ViewIds.progressbar, "field 'mProgressbar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationItemWithValue target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mValueTextView = null;
    target.mProgressbar = null;
  }
}
