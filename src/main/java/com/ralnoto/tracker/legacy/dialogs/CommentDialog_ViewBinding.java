/*
 * Connects the two buttons of a CommentDialog layout to the dialog's click handlers when the
 * dialog binds its view, and removes those listeners again on unbind.
 */
package com.ralnoto.tracker.legacy.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class CommentDialog_ViewBinding implements Unbinder {
  private CommentDialog target;

  private View editButton;
  private View deleteButton;

  @UiThread
  public CommentDialog_ViewBinding(CommentDialog target, View source) {
    this.target = target;

    // Throws when the layout has no such view, with the handler's name in the message, so a layout
    // without either button fails at bind time.
    editButton = Utils.findRequiredView(source, ViewIds.editButton, "method 'editBtnClick'");
    // The debouncing listener ignores taps that arrive before the main thread's next pass, so a
    // quick double tap reaches the handler once.
    editButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editBtnClick();
      }
    });
    deleteButton = Utils.findRequiredView(source, ViewIds.deleteButton, "method 'deleteBtnClick'");
    deleteButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    editButton.setOnClickListener(null);
    editButton = null;
    deleteButton.setOnClickListener(null);
    deleteButton = null;
  }
}
