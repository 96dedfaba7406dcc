/*
 * Activity that shows a URL or an HTML string in a WebView, with its own back and forward buttons
 * and an optional screen title, all read from the launching Intent. It starts with a progress bar
 * in place of the WebView and swaps them when a page finishes loading. getFinishUrl lets a
 * subclass name a URL suffix; navigation to a URL ending with it finishes the activity instead of
 * loading the page. start builds the Intent for the URL and title case.
 */
package com.ralnoto.tracker.legacy.common.custom_tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.resources.BaseActivity;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

@Deprecated
public class InAppWebViewActivity extends BaseActivity {
    private static String KEY_URL = "inapp_webvew_key_url";
    private static String KEY_HTML_BODY = "inapp_webvew_key_html_body";
    private static String KEY_TITLE = "inapp_webvew_key_title";
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView forwardButton;
    private ImageView backButton;

    /**
     * mutate() keeps the tint off other users of the same drawable, and SRC_IN recolors only the
     * icon's drawn shape.
     */
    private void updateNavigationButtons(boolean back, boolean forward) {
        backButton.setEnabled(back);
        forwardButton.setEnabled(forward);

        int activeColor = ContextCompat.getColor(this, ColorIds.enabled_icon);
        int disabledColor = ContextCompat.getColor(this, ColorIds.disabled_icon);
        int forwardColor = forward ? activeColor : disabledColor;
        int backColor = back ? activeColor : disabledColor;
        if (backButton.getDrawable() != null) {
            backButton.getDrawable().mutate().setColorFilter(backColor, PorterDuff.Mode.SRC_IN);
        }
        if (forwardButton.getDrawable() != null) {
            forwardButton.getDrawable().mutate().setColorFilter(forwardColor, PorterDuff.Mode.SRC_IN);
        }
    }

    private void showWebView() {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Steps back in the WebView's history, or closes the screen when there is nothing to go back
     * to.
     */
    private void onBackClicked(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
            updateNavigationButtons(webView.canGoBack(), webView.canGoForward());
        } else
            finish();
    }

    /**
     * Reached only while the button is enabled, which updateNavigationButtons allows only when
     * forward history exists.
     */
    private void onForwardClicked(View v) {
        webView.goForward();
        updateNavigationButtons(webView.canGoBack(), webView.canGoForward());
    }

    private void showProgress() {
        progressBar.setVisibility(ProgressBar.VISIBLE);
        webView.setVisibility(WebView.INVISIBLE);
    }

    /**
     * Both extras are put even when null, so hasExtra(KEY_URL) is then true and the WebView client
     * and JavaScript are still set up.
     */
    public static void start(@NonNull Context context, @Nullable String url, @Nullable String title) {
        Intent intent = new Intent(context, InAppWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return StringIds.in_app_web_view_screen;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup container = findViewById(ViewIds.content_container);
        getLayoutInflater().inflate(LayoutIds.in_app_web_view, container, true);

        webView = findViewById(ViewIds.web_view);
        progressBar = findViewById(ViewIds.progress_bar);
        // The progress bar shows until onPageFinished swaps in the WebView.
        showProgress();
        final Intent intent = getIntent();
        if (intent != null) {
            final String url = intent.getStringExtra(KEY_URL);
            final String htmlBody = intent.getStringExtra(KEY_HTML_BODY);
            final String title = intent.getStringExtra(KEY_TITLE);
            final String finishUrl = getFinishUrl();

            if (url != null) {
                webView.loadUrl(url);
            }
            // When both extras are present, this load follows the URL load.
            if (htmlBody != null) {
                webView.loadData(htmlBody, "text/html", "UTF-8");
            }
            // JavaScript and the client are set only when a URL or HTML key is in the Intent.
            if ((intent.hasExtra(KEY_URL)) || (intent.hasExtra(KEY_HTML_BODY))) {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                webView.setWebViewClient(new WebViewClient() {
                    private boolean shouldFinishOn(@Nullable String url) {
                        // Example: with finishUrl "/done", navigation to any URL ending in "/done"
                        // closes the screen and returns true.
                        boolean shouldFinish = !TextUtils.isEmpty(url) && url.endsWith(finishUrl);
                        if(shouldFinish) {
                            InAppWebViewActivity.this.finish();
                        }
                        return shouldFinish;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        updateNavigationButtons(webView.canGoBack(), webView.canGoForward());
                        showWebView();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                        // Returning true cancels the load; false lets the WebView load the URL as
                        // usual, which is always the case while getFinishUrl returns null.
                        return finishUrl != null && shouldFinishOn(url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                        if(finishUrl != null) {
                            String url = request.getUrl().toString();
                            return shouldFinishOn(url);
                        }
                        return false;
                    }
                });
            }
            if (title != null) {
                setScreenTitle(title);
            }
        }

        backButton = findViewById(ViewIds.back_button);
        forwardButton = findViewById(ViewIds.forward_button);
        backButton.setOnClickListener(this::onBackClicked);
        forwardButton.setOnClickListener(this::onForwardClicked);
        // Both buttons start disabled until the first page finishes loading.
        updateNavigationButtons(false, false);
    }

    /**
     * Null here means no URL finishes the screen; subclasses override it to name a suffix.
     */
    protected String getFinishUrl() {
        return null;
    }
}
