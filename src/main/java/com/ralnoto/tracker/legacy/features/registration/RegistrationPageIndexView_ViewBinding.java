/*
 * Sets pageIndexRecyclerView on the view from the layout and clears it on unbind, allowing only
 * one unbind per binding.
 */
package com.ralnoto.tracker.legacy.features.registration;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class RegistrationPageIndexView_ViewBinding implements Unbinder {
  private RegistrationPageIndexView target;

  @UiThread
  public RegistrationPageIndexView_ViewBinding(RegistrationPageIndexView target, View source) {
    this.target = target;

    // The lookup is required, so a layout without this id fails here rather than leaving the field
    // null.
    target.pageIndexRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.page_index_recycler_view, "field 'pageIndexRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationPageIndexView target = this.target;
    // A second unbind on the same binding throws, since the target reference is dropped on the
    // first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageIndexRecyclerView = null;
  }
}
