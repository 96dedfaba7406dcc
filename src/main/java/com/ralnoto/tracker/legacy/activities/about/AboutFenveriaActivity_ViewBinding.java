/*
 * Wires the about activity's three tappable text views to its onScreenTextViewPressed handler and
 * removes that wiring on unbind. The constructor finds each view by id in the source view, keeps a
 * reference to it and sets a debouncing click listener that forwards the clicked view. unbind
 * clears the target first, then removes each listener and drops the view references, so a second
 * call throws IllegalStateException.
 */
package com.ralnoto.tracker.legacy.activities.about;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class AboutFenveriaActivity_ViewBinding implements Unbinder {
  private AboutFenveriaActivity target;

  private View seventhTextView;

  private View fiveTextView;

  private View fourthTextView;

  @UiThread
  public AboutFenveriaActivity_ViewBinding(final AboutFenveriaActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the text names the bound method
    // for that error message.
    view = Utils.findRequiredView(source, ViewIds.seventh_text, "method 'onScreenTextViewPressed'");
    seventhTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScreenTextViewPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.five_text, "method 'onScreenTextViewPressed'");
    fiveTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScreenTextViewPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.fourth_text, "method 'onScreenTextViewPressed'");
    fourthTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScreenTextViewPressed(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    seventhTextView.setOnClickListener(null);
    seventhTextView = null;
    fiveTextView.setOnClickListener(null);
    fiveTextView = null;
    fourthTextView.setOnClickListener(null);
    fourthTextView = null;
  }
}
