/*
 * Connects the company email view of LegalNoticeActivity to its onScreenTextViewPressed handler
 * through a debouncing click listener. unbind removes the listener and releases both references.
 */
package com.ralnoto.tracker.legacy.activities.about;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoto.tracker.ViewIds;

public class LegalNoticeActivity_ViewBinding implements Unbinder {
  private LegalNoticeActivity target;

  private View view;

  @UiThread
  public LegalNoticeActivity_ViewBinding(LegalNoticeActivity target, View source) {
    this.target = target;

    // Throws if the company email view is missing from the source layout.
    view = Utils.findRequiredView(source, ViewIds.company_email_value, "method 'onScreenTextViewPressed'");
      // The debouncing listener ignores rapid repeat taps before they reach the handler.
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
    // A second unbind throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view.setOnClickListener(null);
    view = null;
  }
}
