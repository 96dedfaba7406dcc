/*
 * Displays the web page given by the "url" extra inside a WebView with JavaScript enabled, titled
 * from the "titleRes" extra. setupToolbar starts the load and installs WebClient. WebClient hides
 * the progress indicator when a page finishes or fails, and shows the error description as a toast
 * on failure. Back and the home arrow first step back through the WebView's history before leaving
 * the activity.
 */
package com.ralnoto.tracker.legacy.activities.coach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import app.analytics.events.ScreenEventType;
import app.databinding.WebViewBinding;

import com.ralnoto.tracker.legacy.activities.BaseBindingActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class CoachWebViewActivity extends BaseBindingActivity<WebViewBinding> {

    private void configureToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        // Falls back to the privacy policy title when no titleRes extra is given.
        int titleRes = getIntent().getIntExtra("titleRes", StringIds.privacy_policy);
        toolbar.setTitle(titleRes);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(DrawableIds.back_toolbar_image);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void setupToolbar() {
        String url = getIntent().getStringExtra("url");
        // A missing or empty extra is replaced by an empty string, so loadUrl never receives null.
        binding.webView.loadUrl(TextUtils.isEmpty(url) ? "" : url);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebViewClient(new WebClient());
        configureToolbar();
    }

    @Override
    public void onBackPressed() {
        // Walks back through page history first; the activity only closes once the WebView has no
        // earlier page to return to.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().getAnalyticsTracker().trackScreen(
                ScreenEventType.COACH_WEB_SCREEN_CREATED,
                TrackingState.of(getClass(), getClass())
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow uses the same history-aware back handling.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.screenWebViewDefault;
    }

    private class WebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the progress bar once loading ends; onReceivedError hides it too, so a failed
            // load does not leave it visible.
            binding.progress.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showToastText(description);
            binding.progress.setVisibility(View.GONE);
        }
    }
}
