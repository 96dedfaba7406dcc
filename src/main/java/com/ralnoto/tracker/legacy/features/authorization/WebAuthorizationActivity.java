/*
 * Runs the web sign-in or registration flow. On creation it fetches a root resource, takes the
 * authorization path from it, builds the full URL using the registration flag and loads it in a
 * WebView. RedirectWebViewClient then catches the redirect and calls registerContact, and the base
 * class's setLoginStage callback here always goes to the main screen. The progress bar, WebView
 * and error text act as screen states switched by showLoading, showContent and showError. Refresh
 * from the menu repeats the fetch from the loading state.
 */
package com.ralnoto.tracker.legacy.features.authorization;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnoto.tracker.legacy.activities.BaseAccAuthActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.RootResult;
import com.ralnoto.tracker.legacy.network.service.rest.RestToken;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;

import app.resources.MainApplication;
import app.R;
import deeplinking.DeeplinkingLauncher;
import app.analytics.events.ScreenEventType;
import app.net.links.NetworkClients;
import observers.ResultObserver;
import schedulers.AndroidSchedulers;

import io.reactivex.Observable;

public class WebAuthorizationActivity extends BaseAccAuthActivity {

  @BindView(R.id.wv_authorization)
  WebView webView;

  @BindView(R.id.pb_status)
  ProgressBar progressBar;

  @BindView(R.id.tv_status)
  TextView errorTextView;

  @BindView(R.id.coordinator)
  View rootView;

  /**
   * Read once in onCreate from the intent extra, defaulting to false. It is used only when
   * building the authorization URL.
   */
  boolean registrationAction;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BrandingHelper.getInstance(this);
    BrandingHelper.applyTheme(this);
    setContentView(R.layout.activity_web_authorization);
    // Binding has to follow setContentView because the views are looked up in the inflated layout;
    // the bound fields are null until then.
    ButterKnife.bind(this);

    registrationAction = getIntent().getBooleanExtra("WebAuthorizationActivity:IS_REGISTRATION_ACTION", false);

    setUpToolbar();
    // The redirect client must be installed before fetchAuthorizationUrl can reach loadUrl, or the
    // redirect would not be intercepted.
    setUpWebView();
    showLoading();

    fetchAuthorizationUrl();

    MainApplication.getInstance().getAnalyticsTracker()
                   .trackEvent(ScreenEventType.WEB_AUTHORIZATION_SCREEN_CREATED,
                               TrackingState.of(this.getClass(), this.getClass()));
  }

  private void fetchAuthorizationUrl() {
    Observable<RootResult> observable = NetworkClients.getInstance()
                                                      .getCacheRetrofit(null)
                                                      .create(RestToken.class)
                                                      .fetchRootObservable(2);
    // The request runs on the network IO scheduler and results return on the main thread, where
    // the views are touched. The subscription is added to the inherited disposables container.
    disposables.add(observable.subscribeOn(NetworkClients.ioScheduler())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribeWith(new ResultObserver<RootResult>() {

                                // Retry callback for the error shown in onError. It starts a new
                                // fetch without calling showLoading first.
                                private void retry(View v) {
                                  fetchAuthorizationUrl();
                                }

                                @Override
                                public void onNext(RootResult response) {
                                  String authPath = DeeplinkingLauncher.extractAuthorizationUrl(response);

                                  // TextUtils.isEmpty treats both null and an empty path as a
                                  // failure, so either shows the no-connection message instead of
                                  // loading a page.
                                  if (!TextUtils.isEmpty(authPath)) {
                                    String url =
                                        DeeplinkingLauncher.buildAuthorizationUrl(WebAuthorizationActivity.this, authPath, registrationAction);
                                    loadUrl(url);
                                  } else {
                                    showError(getString(R.string.noInternetConnection));
                                  }
                                }

                                @Override
                                public void onError(Throwable e) {
                                  // Failures are logged and shown in the error text, then passed
                                  // to ApiErrors.showErrorUnlessOffline with a callback that calls
                                  // fetchAuthorizationUrl again.
                                  AppLog.logException(e);
                                  showError(getString(R.string.internalErrorTryAgain));
                                  ApiErrors.showErrorUnlessOffline(e, getRootView(), view -> retry(view));
                                }

                                @Override
                                public void onComplete() {

                                }
                              }));
  }

  @NonNull
  private WebViewClient createWebViewClient() {
    return new RedirectWebViewClient(this);
  }

  private void loadUrl(@NonNull String url) {
    showContent();
    webView.loadUrl(url);
  }

  private void setUpWebView() {
    WebViewClient webViewClient = createWebViewClient();
    webView.setWebViewClient(webViewClient);
    // JavaScript is switched on for the authorization page before DeeplinkingLauncher applies its
    // own WebView configuration.
    webView.getSettings().setJavaScriptEnabled(true);
    DeeplinkingLauncher.configureWebView(webView);
  }

  private void showError(String errorString) {
    ApiErrors.showErrorAndHide(webView, progressBar, errorTextView, errorString);
  }

  /**
   * The isLogIn flag is ignored, so both login and registration end by going to the main screen.
   */
  @Override
  protected void setLoginStage(boolean isLogIn) {
    proceedToMain();
  }

  /**
   * Sign-in happens in the web page, so this returns null for the username, as getPassword does
   * for the password.
   */
  @Nullable
  @Override
  protected String getUsername() {
    return null;
  }

  @Nullable
  @Override
  protected String getPassword() {
    return null;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.web_authorization, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Refresh resets to the loading state and starts a new fetch, and the home button finishes the
    // activity. In every case the superclass still receives the item.
    if (id == R.id.action_refresh) {
      showLoading();
      fetchAuthorizationUrl();
    } else if (id == android.R.id.home) {
      finish();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  protected View getRootView() {
    return rootView;
  }

  protected void showContent() {
    progressBar.setVisibility(View.GONE);
    webView.setVisibility(View.VISIBLE);
    errorTextView.setVisibility(View.GONE);
  }

  protected void setUpToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
    }
  }

  protected void showLoading() {
    webView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    errorTextView.setVisibility(View.GONE);
  }

  /**
   * A non-static inner class, so its callbacks can call the activity's showError. Both
   * onReceivedError overloads show the same generic error message.
   */
  class ErrorWebViewClient extends WebViewClient {

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      showError(getString(R.string.internalErrorTryAgain));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      showError(getString(R.string.internalErrorTryAgain));
    }
  }
}
