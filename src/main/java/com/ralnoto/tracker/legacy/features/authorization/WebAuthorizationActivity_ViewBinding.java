/*
 * Assigns the activity's four view fields from the inflated layout and sets them back to null on
 * unbind, for the ButterKnife.bind call in the activity.
 */
package com.ralnoto.tracker.legacy.features.authorization;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.R;

public class WebAuthorizationActivity_ViewBinding implements Unbinder {
  private WebAuthorizationActivity target;

  @UiThread
  public WebAuthorizationActivity_ViewBinding(WebAuthorizationActivity target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field name when its id is absent from the layout,
    // so a renamed view id surfaces at bind time.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_status, "field 'progressBar'", ProgressBar.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'errorTextView'", TextView.class);
    target.rootView = Utils.findRequiredView(source, R.id.coordinator, "field 'rootView'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_authorization, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebAuthorizationActivity target = this.target;
    // A second unbind throws, since the first call sets target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.progressBar = null;
    target.errorTextView = null;
    target.rootView = null;
    target.webView = null;
  }
}
