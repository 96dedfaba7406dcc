/*
 * Fills the title, lead image and lead text fields of NavigationItemWithValueAndImage from its
 * layout when ButterKnife binds it, and sets them back to null on unbind. The target reference is
 * cleared on the first unbind, so a second call throws IllegalStateException instead of touching
 * the fields again.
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

public class NavigationItemWithValueAndImage_ViewBinding implements Unbinder {
  private NavigationItemWithValueAndImage target;

  @UiThread
  public NavigationItemWithValueAndImage_ViewBinding(NavigationItemWithValueAndImage target,
      View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has the wrong type. The layout must therefore
    // provide all three ids with the types named here.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, ViewIds.title, "field 'mTitleTextView'", TextView.class);
    target.mLeadImageView = Utils.findRequiredViewAsType(source, ViewIds.lead_image, "field 'mLeadImageView'", ImageView.class);
    target.mLeadTextView = Utils.findRequiredViewAsType(source, ViewIds.lead_text, "field 'mLeadTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationItemWithValueAndImage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mLeadImageView = null;
    target.mLeadTextView = null;
  }
}
