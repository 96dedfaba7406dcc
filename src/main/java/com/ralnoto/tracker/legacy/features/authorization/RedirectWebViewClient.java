/*
 * Stops page loads in the authorization WebView at the app's redirect URI, reads the code from it
 * and starts contact registration on the activity. Any other URL goes to the error-reporting
 * parent client.
 */
package com.ralnoto.tracker.legacy.features.authorization;

import android.text.TextUtils;
import android.webkit.WebView;

import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.DialogHelper;

import app.R;
import deeplinking.DeeplinkingLauncher;

/**
 * Intercepts the authorization redirect and hands the returned code to the activity.
 */
class RedirectWebViewClient extends WebAuthorizationActivity.ErrorWebViewClient {

  private final WebAuthorizationActivity activity;

  /**
   * The parent is a non-static inner class of the activity, so it must be bound to an activity
   * instance through activity.super().
   */
  RedirectWebViewClient(WebAuthorizationActivity activity) {
    // the superclass is an inner class of the activity
    activity.super();
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (url.startsWith(DeeplinkingLauncher.getRedirectUri(activity))) {
      String userName = DeeplinkingLauncher.parseRedirectCode(url);
      // An empty or missing code shows a connection toast and starts no registration.
      if (TextUtils.isEmpty(userName)) {
        ApiErrors.showStringResToast(activity.getRootView(), R.string.noInternetConnection);
      } else {
        DialogHelper.getInstance()
                    .showProgressIfNotShowing(activity);
        activity.registerContact(userName, DeeplinkingLauncher.getRedirectUri(activity));
      }
      // Returning true keeps the WebView from loading the redirect URI itself, whether or not a
      // code was found.
      return true;
    }

    return super.shouldOverrideUrlLoading(view, url);
  }
}
