/*
 * Fills LegalNoticeView's two TextView fields from its layout when ButterKnife binds it, and sets
 * them back to null on unbind. Each instance can be unbound only once; a second unbind throws
 * IllegalStateException.
 */
package com.ralnoto.tracker.legacy.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class LegalNoticeView_ViewBinding implements Unbinder {
  private LegalNoticeView target;

  @UiThread
  public LegalNoticeView_ViewBinding(LegalNoticeView target, View source) {
    this.target = target;

    // Throws if the layout lacks either view or if the view is not a TextView, so the layout must
    // contain these ids.
    target.mLibraryTitle = Utils.findRequiredViewAsType(source, ViewIds.library_title, "field 'mLibraryTitle'", TextView.class);
    target.mLicence = Utils.findRequiredViewAsType(source, ViewIds.licence, "field 'mLicence'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalNoticeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLibraryTitle = null;
    target.mLicence = null;
  }
}
