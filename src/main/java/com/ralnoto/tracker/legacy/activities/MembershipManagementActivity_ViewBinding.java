/*
 * Connects the four membership buttons to MembershipManagementActivity.onButtonPressed and later
 * disconnects them. The constructor finds each required view in source, keeps a reference to it
 * and installs a debouncing click listener that forwards the clicked view. unbind clears the
 * target, removes every listener and drops the view references, and it may run only once.
 */
package com.ralnoto.tracker.legacy.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class MembershipManagementActivity_ViewBinding implements Unbinder {
  private MembershipManagementActivity target;

  private View storeButtonView;

  private View purchaseButtonView;

  private View supportButtonView;

  private View enterCodeButtonView;

  @UiThread
  public MembershipManagementActivity_ViewBinding(final MembershipManagementActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the view is missing from source, and the description names the
    // handler the view was meant for.
    view = Utils.findRequiredView(source, ViewIds.storeButton, "method 'onButtonPressed'");
    storeButtonView = view;
    // The debouncing listener filters out rapid repeat clicks before they reach onButtonPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonPressed(clickedView);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.purchaseButton, "method 'onButtonPressed'");
    purchaseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonPressed(clickedView);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.supportButton, "method 'onButtonPressed'");
    supportButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonPressed(clickedView);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.enterCodeButton, "method 'onButtonPressed'");
    enterCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonPressed(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind has already run, so a second call throws instead of touching
    // references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the released activity.
    storeButtonView.setOnClickListener(null);
    storeButtonView = null;
    purchaseButtonView.setOnClickListener(null);
    purchaseButtonView = null;
    supportButtonView.setOnClickListener(null);
    supportButtonView = null;
    enterCodeButtonView.setOnClickListener(null);
    enterCodeButtonView = null;
  }
}
